// Stand-in for Bukkit's AsyncPlayerChatEvent: the line is the format filled with the name and
// the message.
package org.bukkit.event.player;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

import org.bukkit.entity.Player;

@Getter
@Setter
@RequiredArgsConstructor
public class AsyncPlayerChatEvent {

    private final Player player;

    private final String message;

    private String format = "<%1$s> %2$s";

}
