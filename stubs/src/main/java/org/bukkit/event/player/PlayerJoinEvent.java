// Stand-in for Bukkit's PlayerJoinEvent.
package org.bukkit.event.player;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

import org.bukkit.entity.Player;

@Getter
@Setter
@AllArgsConstructor
public class PlayerJoinEvent {

    private final Player player;

    private String joinMessage;

}
