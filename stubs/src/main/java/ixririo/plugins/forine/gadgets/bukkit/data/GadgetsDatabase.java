// Stand-in for the maker's gadgets database: each player's gadgets, kept in memory.
package ixririo.plugins.forine.gadgets.bukkit.data;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class GadgetsDatabase {

    private static final Map<UUID, PlayerGadgets> gadgets = new ConcurrentHashMap<>();

    public static PlayerGadgets getGadgets(UUID id, String name) {
        return gadgets.get(id);
    }

    public static void setGadgets(UUID id, PlayerGadgets playerGadgets) {
        gadgets.put(id, playerGadgets);
    }

}
