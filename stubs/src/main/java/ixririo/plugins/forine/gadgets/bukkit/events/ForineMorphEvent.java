// Stand-in for the maker's ForineMorphEvent: a player takes an entity's shape, and listeners name
// the entity.
package ixririo.plugins.forine.gadgets.bukkit.events;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

import org.bukkit.entity.Player;

@Getter
@Setter
@RequiredArgsConstructor
public class ForineMorphEvent {

    private final Player player;

    private String entityName;

}
