/*
 * Starts the server and checks, by the text the typed commands return, how ForineTags handles its
 * config on start and sets chat formats, join messages and morphed entities' names from its
 * groups. Permissions are the words after the player's name in a join line.
 */
package ixririo.plugins.forine.tags.bukkit;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.bukkit.craftbukkit.Main;
import org.junit.jupiter.api.Test;

import ixririo.plugins.forine.tags.bukkit.data.Group;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ChatAndJoinTest extends ServerTest {

    @Test
    void firstStartWritesTheDefaultConfigAndRemovesLeftoverTeams() throws Exception {
        // Only other must survive the start, so the two teams whose names start with C/ and G/
        // count as leftovers.
        Arrays.asList("C/1", "G/2", "other").forEach(board()::registerNewTeam);

        Main.start();

        // The written config must match the /config.yml resource byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get(getClass().getResource("/config.yml").toURI())),
            Files.readAllBytes(CONFIG.toPath()));
        assertTrue(tags().isEnabled());
        assertEquals("[other]", board().getTeams().stream().map(t -> t.getName()).collect(Collectors.toList()).toString());
    }

    @Test
    void configWithoutPlayerGroupStopsEnabling() throws Exception {
        CONFIG.getParentFile().mkdirs();
        Files.write(CONFIG.toPath(), "format: '[name]: [message]'\ngroups:\n  vip:\n    prefix: '&6'\n".getBytes());

        Main.start();

        assertFalse(tags().isEnabled());
        // The plugin that failed to enable leaves the server's own join message as it is.
        assertEquals("§ebob joined the game\n", run("join bob forine.vip"));
    }

    @Test
    void chatFormatFollowsTheLastConfiguredGroupHeld() {
        Main.start();
        run("join amy forine.admin", "join bob forine.vip", "join cat forine.vip forine.admin");

        // Without forine.vip the player group is chosen, whatever else is held.
        assertEquals("§7amy§7: §fhi\n", run("chat amy hi"));
        assertEquals("§6VIP §fbob§7: §fhello there\n", run("chat bob hello there"));
        // admin comes after vip in the config and has its own format.
        assertEquals("§4[A] §cAdmin §fcat§c: §fyo\n", run("chat cat yo"));
    }

    @Test
    void joinIsAnnouncedForAllButThePlayerGroup() {
        Main.start();

        assertEquals("§6VIP §fbob §eзашёл на сервер\n", run("join bob forine.vip"));
        // command prints a join message only when it is not null, so an empty result means the
        // plugin cleared amy's.
        assertEquals("", run("join amy"));
    }

    @Test
    void morphedEntityIsNamedLikeThePlayer() {
        Main.start();
        run("join bob forine.vip");

        assertEquals("§6VIP §fbob\n", run("morph bob"));
    }

    @Test
    void exampleGroupHasARandomlyColouredPrefixAndTheDefaultFormat() {
        Main.start();

        String prefix = Group.SAHAR_NOOBY.getPrefix();

        // Removing each colour code that stands before a letter from А to я leaves the plain text
        // and the closing §f.
        assertEquals("Пример §f", prefix.replaceAll("§.(?=[А-я])", ""));
        // Every letter takes a code from the same one of four palettes.
        assertTrue(prefix.matches("((§[6ec].){6}|(§[d57].){6}|(§[b31].){6}|(§[78f].){6}) §f"), prefix);
        assertEquals("[prefix]%1$s[suffix]§7: §f%2$s", Group.SAHAR_NOOBY.getFormat());
    }

}
