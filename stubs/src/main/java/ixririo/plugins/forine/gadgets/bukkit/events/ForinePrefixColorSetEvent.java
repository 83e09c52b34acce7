// Stand-in for the maker's ForinePrefixColorSetEvent, fired when a player's gadget colours change.
package ixririo.plugins.forine.gadgets.bukkit.events;

public class ForinePrefixColorSetEvent {
}
