// Stand-in for the 1.9.4 server's own scoreboard, over the teams of the Bukkit scoreboard it
// belongs to.
package net.minecraft.server.v1_9_R2;

import java.util.Collection;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.bukkit.scoreboard.Team;

@RequiredArgsConstructor
public class Scoreboard {

    private final org.bukkit.scoreboard.Scoreboard bukkit;

    public Collection<String> getTeamNames() {
        return bukkit.getTeams().stream().map(Team::getName).collect(Collectors.toList());
    }

    public Team getTeam(String name) {
        return bukkit.getTeam(name);
    }

    public void removeTeam(Team team) {
        team.unregister();
    }

}
