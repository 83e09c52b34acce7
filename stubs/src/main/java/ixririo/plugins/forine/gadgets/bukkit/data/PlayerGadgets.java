// Stand-in for the maker's PlayerGadgets: colour codes such as 'b' (or null) and stars.
package ixririo.plugins.forine.gadgets.bukkit.data;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class PlayerGadgets {

    private final Character prefixColor, nickColor;

    private final int stars;

}
