// Stand-in for Bukkit's PlayerQuitEvent.
package org.bukkit.event.player;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.bukkit.entity.Player;

/**
 * Lacks Bukkit's quit message.
 */
@Getter
@RequiredArgsConstructor
public class PlayerQuitEvent {

    private final Player player;

}
