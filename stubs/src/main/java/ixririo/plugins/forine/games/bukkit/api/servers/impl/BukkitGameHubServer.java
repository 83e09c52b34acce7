// Stand-in for the maker's game lobby server kind.
package ixririo.plugins.forine.games.bukkit.api.servers.impl;

import ixririo.plugins.forine.games.bukkit.api.servers.BukkitForineServer;

public class BukkitGameHubServer extends BukkitForineServer {
}
