// Stand-in for the maker's hub server kind.
package ixririo.plugins.forine.games.bukkit.api.servers.impl;

import ixririo.plugins.forine.games.bukkit.api.servers.BukkitForineServer;

public class BukkitHubServer extends BukkitForineServer {
}
