// Stand-in for Bukkit's server entry point: the stand-in server's plug-in manager, scoreboards
// and online players.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {

    @Getter
    private static PluginManager pluginManager;

    @Getter
    private static ScoreboardManager scoreboardManager;

    /** Online players by name, in the order they joined. */
    public static final Map<String, Player> players = new LinkedHashMap<>();

    static {
        reset();
    }

    public static Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    /** Empties the server for its next start: no plug-ins, no players, a new main scoreboard. */
    public static void reset() {
        pluginManager = new PluginManager();
        scoreboardManager = new ScoreboardManager();
        players.clear();
    }

}
