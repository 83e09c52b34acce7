// Stand-in for the maker's server kinds: a plain game server.
package ixririo.plugins.forine.games.bukkit.api.servers;

public class BukkitForineServer {
}
