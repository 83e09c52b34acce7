// Stand-in for Bukkit's Objective: a display slot and a score per entry.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
public class Objective {

    private final String name;

    private final Map<String, Integer> scores = new LinkedHashMap<>();

    private final Scoreboard scoreboard;

    @Setter
    private DisplaySlot displaySlot;

    Objective(String name, Scoreboard scoreboard) {
        this.name = name;
        this.scoreboard = scoreboard;
    }

    /**
     * The returned Score can only write; Bukkit's Score can also read its value.
     */
    public Score getScore(String entry) {
        return score -> scores.put(entry, score);
    }

    public void unregister() {
        scoreboard.objectives.remove(name);
    }

}
