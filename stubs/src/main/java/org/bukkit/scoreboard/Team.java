// Stand-in for Bukkit's Team: an entry is in one team of a scoreboard at a time.
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.entity.Player;

@Getter
@Setter
public class Team {

    private final String name;

    private final Set<String> entries = new LinkedHashSet<>();

    private final Scoreboard scoreboard;

    private String prefix = "", suffix = "";

    private boolean allowFriendlyFire, canSeeFriendlyInvisibles;

    Team(String name, Scoreboard scoreboard) {
        this.name = name;
        this.scoreboard = scoreboard;
    }

    /**
     * After unregister the team still works here; Bukkit's team methods throw
     * IllegalStateException once it is unregistered.
     */
    public void unregister() {
        scoreboard.teams.remove(name);
    }

    public boolean hasEntry(String entry) {
        return entries.contains(entry);
    }

    public void addEntry(String entry) {
        scoreboard.teams.values().forEach(team -> team.entries.remove(entry));
        entries.add(entry);
    }

    public boolean hasPlayer(Player player) {
        return hasEntry(player.getName());
    }

    public void removePlayer(Player player) {
        entries.remove(player.getName());
    }

    public int getSize() {
        return entries.size();
    }

}
