// Stand-in for Bukkit's ScoreboardManager.
package org.bukkit.scoreboard;

import lombok.Getter;

import org.bukkit.craftbukkit.v1_9_R2.scoreboard.CraftScoreboard;

/**
 * Lacks Bukkit's getNewScoreboard method.
 */
public class ScoreboardManager {

    @Getter
    private final Scoreboard mainScoreboard = new CraftScoreboard();

}
