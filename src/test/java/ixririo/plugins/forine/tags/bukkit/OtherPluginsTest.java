/*
 * Checks how ForineTags mixes in data it does not own: custom tags from an SQL table, gadget
 * colours and stars, a prefix postprocessor set on its group list, and guild tags. The
 * forine.server and forine.sql.url properties choose the server kind and the database, so they are
 * set before Main.start.
 */
package ixririo.plugins.forine.tags.bukkit;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.bukkit.craftbukkit.Main;
import org.junit.jupiter.api.Test;

import ixririo.plugins.forine.guilds.data.GuildsDatabase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class OtherPluginsTest extends ServerTest {

    @Test
    void customTagsFollowTheTableWithinThreeSeconds() throws Exception {
        // An H2 database in memory, in MySQL mode; DB_CLOSE_DELAY=-1 keeps it alive between
        // connections, so this connection sees the same tables as the server's.
        String url = "jdbc:h2:mem:tags;MODE=MySQL;DB_CLOSE_DELAY=-1";
        System.setProperty("forine.sql.url", url);
        Main.start();
        run("join bob forine.vip");

        try (Connection db = DriverManager.getConnection(url)) {
            // update gives false on an SQLException, so the insert is retried every 100 ms until
            // it succeeds, for example once the table exists.
            await(true, () -> update(db, "INSERT INTO `custom_tags` VALUES ('bob', 'Boss')"));
            // The tag takes the place of the group prefix's text, between its colour codes.
            await("§6Boss §fbob§7: §fhi\n", () -> run("chat bob hi"));

            update(db, "DELETE FROM `custom_tags`");
            await("§6VIP §fbob§7: §fhi\n", () -> run("chat bob hi"));
        }
    }

    @Test
    void gadgetColoursReplaceThePrefixAndNickColours() {
        Main.start();
        run("join bob forine.vip", "gadgets bob b e 0");

        assertEquals("§bVIP §ebob§7: §fhi\n", run("chat bob hi"));
        assertEquals("§bVIP §ebob", listName("bob"));

        // A prefix that does not end in a colour code gets no nick colour.
        tags().getGroupList().setPrefixPostprocessor((player, prefix) -> prefix + "|");
        assertEquals("§bVIP §f|bob§7: §fhi\n", run("chat bob hi"));
    }

    @Test
    void prefixPostprocessorRewritesPrefixesUnlessItGivesNull() {
        Main.start();
        run("join bob forine.vip");

        // The postprocessor gets the player and the coloured prefix, here §6VIP §f, and its result
        // becomes §6bob §f.
        tags().getGroupList().setPrefixPostprocessor((player, prefix) -> prefix.replace("VIP", player.getName()));
        assertEquals("§6bob §fbob§7: §fhi\n", run("chat bob hi"));

        tags().getGroupList().setPrefixPostprocessor((player, prefix) -> null);
        assertEquals("§6VIP §fbob§7: §fhi\n", run("chat bob hi"));
    }

    @Test
    void guildTagIsCutAndShownAsSuffixOnAHubUntilLeavingOrQuit() throws Exception {
        System.setProperty("forine.server", "gamehub");
        Main.start();
        run("join bob forine.vip", "join amy", "guild ABCDEFGHIJKLMNOPQRST bob amy");

        // The 20-letter tag keeps only its first 14 letters in bob's team suffix, which starts
        // with a space and ends in ].
        await(" ABCDEFGHIJKLMN]", () -> teamOf("bob").getSuffix());
        assertEquals("§6VIP §fbob ABCDEFGHIJKLMN]\n", run("morph bob"));

        // getAllSync copies the list but not the Guild objects, so this removal changes amy's
        // guild in the database itself.
        GuildsDatabase.getAllSync().forEach(guild -> guild.getMembers().remove(player("amy").getUniqueId()));
        await("", () -> teamOf("amy").getSuffix());

        run("quit bob");
        assertTrue(tags().getGuildTags().isEmpty());
    }

    @Test
    void noGuildTagOrStarsOnAGameServer() throws Exception {
        Main.start();
        run("join bob forine.vip", "guild Tag bob", "gadgets bob - - 3");
        Thread.sleep(1500);

        assertEquals("§6VIP §fbob", listName("bob"));
        assertEquals(null, call(() -> board().getObjective("§e✰")));
    }

    /**
     * executeUpdate gives a count of 0 or more, so true means the statement ran.
     */
    private static boolean update(Connection db, String sql) {
        try (PreparedStatement statement = db.prepareStatement(sql)) {
            return statement.executeUpdate() >= 0;
        } catch (SQLException e) {
            return false;
        }
    }

}
