// Stand-in for the maker's guilds database, kept in memory.
package ixririo.plugins.forine.guilds.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GuildsDatabase {

    private static final List<Guild> guilds = new CopyOnWriteArrayList<>();

    public static void add(Guild guild) {
        guilds.add(guild);
    }

    public static List<Guild> getAllSync() {
        return new ArrayList<>(guilds);
    }

    public static Guild getGuildOf(UUID member, boolean load, List<Guild> all) {
        return all.stream().filter(guild -> guild.getMembers().contains(member)).findFirst().orElse(null);
    }

}
