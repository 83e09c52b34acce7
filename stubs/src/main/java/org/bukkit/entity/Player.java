// Stand-in for Bukkit's Player: a name, an id, permissions, a tab-list name and a level.
package org.bukkit.entity;

import java.util.Set;
import java.util.UUID;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

import org.bukkit.Bukkit;
import org.bukkit.scoreboard.Scoreboard;

@Getter
@Setter
@RequiredArgsConstructor
public class Player {

    private final String name;

    private final UUID uniqueId = UUID.randomUUID();

    private final Set<String> permissions;

    private String playerListName;

    private int level;

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public Scoreboard getScoreboard() {
        return Bukkit.getScoreboardManager().getMainScoreboard();
    }

}
