// Stand-in for CraftBukkit v1_9_R2's CraftScoreboard: a Bukkit scoreboard whose handle, the
// server's own scoreboard, shares its teams.
package org.bukkit.craftbukkit.v1_9_R2.scoreboard;

import lombok.Getter;

import org.bukkit.scoreboard.Scoreboard;

public class CraftScoreboard extends Scoreboard {

    @Getter
    private final net.minecraft.server.v1_9_R2.Scoreboard handle = new net.minecraft.server.v1_9_R2.Scoreboard(this);

}
