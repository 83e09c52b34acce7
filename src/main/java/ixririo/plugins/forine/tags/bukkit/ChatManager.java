/*
 * Registers itself as a Bukkit listener when constructed and, on each async chat message, swaps
 * the chat format for the sender's group format with prefix and suffix filled in by GroupList.
 */
package ixririo.plugins.forine.tags.bukkit;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

import static ixririo.plugins.forine.tags.bukkit.ForineTags.getInstance;

public class ChatManager implements Listener {

    public ChatManager() {
        Bukkit.getPluginManager().registerEvents(this, getInstance());
    }

    @EventHandler
    public void onAsyncChat(AsyncPlayerChatEvent e) {
        e.setFormat(getInstance().getGroupList().getChatFormat(e.getPlayer()));
    }

}
