// Stand-in for Bukkit's Scoreboard: its teams and objectives by name.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Scoreboard {

    final Map<String, Team> teams = new LinkedHashMap<>();

    final Map<String, Objective> objectives = new LinkedHashMap<>();

    public Set<Team> getTeams() {
        return new LinkedHashSet<>(teams.values());
    }

    public Team getTeam(String name) {
        return teams.get(name);
    }

    /**
     * A taken name replaces the earlier team here, and registerNewObjective does the same and
     * ignores criteria; Bukkit throws IllegalArgumentException on a taken name.
     */
    public Team registerNewTeam(String name) {
        Team team = new Team(name, this);
        teams.put(name, team);
        return team;
    }

    public Collection<Objective> getObjectives() {
        return new ArrayList<>(objectives.values());
    }

    public Objective getObjective(String name) {
        return objectives.get(name);
    }

    public Objective registerNewObjective(String name, String criteria) {
        Objective objective = new Objective(name, this);
        objectives.put(name, objective);
        return objective;
    }

}
