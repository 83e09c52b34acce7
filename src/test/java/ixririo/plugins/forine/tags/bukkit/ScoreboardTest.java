/*
 * Checks what ForineTags keeps on the main scoreboard: each player's team with its prefix and
 * suffix, tab-list names, the hub's below-name and tab-list objectives, and the team listeners
 * other plugins add. Scoreboard reads and plugin calls go through call, on the server's main
 * thread.
 */
package ixririo.plugins.forine.tags.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.Main;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Team;
import org.junit.jupiter.api.Test;

import ixririo.plugins.forine.gadgets.bukkit.data.GadgetsDatabase;
import ixririo.plugins.forine.gadgets.bukkit.data.PlayerGadgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ScoreboardTest extends ServerTest {

    @Test
    void tabListNamesAreSetOnJoinAndRefreshedEverySecond() throws Exception {
        Main.start();
        run("join bob forine.vip");

        assertEquals("§6VIP §fbob", listName("bob"));

        // No event tells ForineTags of this change: the refresh finds it.
        GadgetsDatabase.setGadgets(player("bob").getUniqueId(), new PlayerGadgets('b', null, 0));
        // await polls for up to 5 seconds, so the refresh must run within that time.
        await("§bVIP §fbob", () -> listName("bob"));
    }

    @Test
    void eachPlayerHasATeamThatStaysUntilTheTagChanges() {
        Main.start();
        run("join bob forine.vip", "join amy");

        Team team = teamOf("bob");
        // bob's team name starts with C/, its prefix is the VIP group's and its suffix is empty.
        assertEquals(Arrays.asList("C/", "§6VIP §f", ""), Arrays.asList(team.getName().substring(0, 2), team.getPrefix(), team.getSuffix()));
        assertNotEquals(team, teamOf("amy"));

        // With nothing changed, checkAll must keep bob in the same Team object.
        call(() -> {
            tags().checkAll();
            return null;
        });
        assertEquals(team, teamOf("bob"));

        // Prefix colour b and no nick colour, so the prefix becomes §bVIP §f and bob's old team is
        // unregistered.
        run("gadgets bob b - 0");
        assertEquals("§bVIP §f", teamOf("bob").getPrefix());
        assertNull(board().getTeam(team.getName()));
    }

    @Test
    void healthLevelAndStarsAreShownOnAHub() {
        System.setProperty("forine.server", "hub");
        Main.start();
        run("join bob forine.vip", "join amy", "level bob 7", "gadgets amy - - 3", "join cat");

        // endsWith skips the player and team lines; only bob's level 7 and amy's 3 stars appear,
        // and cat, with neither, has no score.
        assertTrue(run("show").endsWith("objective §c❤ BELOW_NAME {}\nobjective tags_exp PLAYER_LIST {bob=7}\n"
            + "objective §e✰ BELOW_NAME {amy=3}\n"));
    }

    @Test
    void removePlayerUnregistersTheEmptiedTeam() {
        Main.start();
        run("join bob forine.vip");
        Team team = teamOf("bob");

        call(() -> {
            tags().getGroupList().removePlayer(board(), player("bob"));
            return null;
        });

        assertNull(board().getTeam(team.getName()));
        assertNull(teamOf("bob"));
    }

    @Test
    void teamListenersHearAddThenUpdateUntilTheirPluginIsDisabled() {
        Main.start();
        JavaPlugin other = new JavaPlugin() { };
        List<String> heard = new ArrayList<>();

        // Listeners are added on the main thread after other is enabled, and heard is read through
        // call on that same thread.
        call(() -> {
            Bukkit.getPluginManager().enablePlugin(other);
            tags().addTeamListener(other, (type, host, board, team, player) -> heard.add("1 " + type + " " + player.getName()));
            tags().addTeamListener(other, (type, host, board, team, player) -> heard.add("2 " + type + " " + player.getName()));
            return null;
        });
        run("join bob forine.vip");

        assertEquals("[1 TEAM_ADD bob, 2 TEAM_ADD bob]", call(heard::toString));

        call(() -> {
            heard.clear();
            tags().checkAll();
            // Once other is disabled its listeners hear nothing, so the second checkAll adds no
            // lines.
            Bukkit.getPluginManager().disablePlugin(other);
            tags().checkAll();
            return null;
        });

        assertEquals("[1 TEAM_UPDATE bob, 2 TEAM_UPDATE bob]", call(heard::toString));
    }

}
