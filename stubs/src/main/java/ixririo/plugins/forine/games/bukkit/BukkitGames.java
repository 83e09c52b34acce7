// Stand-in for the maker's games plug-in: this server's kind comes from the setting forine.server
// (hub, gamehub, or a plain game server by default).
package ixririo.plugins.forine.games.bukkit;

import lombok.Getter;

import ixririo.plugins.commons.Sched;
import ixririo.plugins.forine.games.bukkit.api.servers.BukkitForineServer;
import ixririo.plugins.forine.games.bukkit.api.servers.impl.BukkitGameHubServer;
import ixririo.plugins.forine.games.bukkit.api.servers.impl.BukkitHubServer;

public class BukkitGames {

    @Getter
    private static final BukkitGames instance = new BukkitGames();

    /** The server enables every plug-in in one main-thread task, so this runs once it has started. */
    public void runAfterInit(Runnable task) {
        Sched.sync(task);
    }

    public BukkitForineServer getThisServer() {
        switch (System.getProperty("forine.server", "game")) {
            case "hub":
                return new BukkitHubServer();
            case "gamehub":
                return new BukkitGameHubServer();
            default:
                return new BukkitForineServer();
        }
    }

}
