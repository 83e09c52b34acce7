/*
 * Base for the tests: clean resets the config and both properties before each test, each test
 * starts the server itself with Main.start, and stopServer stops it after. The helpers read
 * players, teams and tab-list names through Main.call, on the server's main thread.
 */
package ixririo.plugins.forine.tags.bukkit;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.Main;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Starts the stand-in server with ForineTags for each test, as the README's start does. */
abstract class ServerTest {

    static final File CONFIG = new File("plugins/ForineTags/config.yml");

    @BeforeEach
    void clean() {
        // With no config file the next start writes the default one, as ChatAndJoinTest checks.
        CONFIG.delete();
        System.clearProperty("forine.server");
        System.clearProperty("forine.sql.url");
    }

    @AfterEach
    void stopServer() {
        Main.stop();
    }

    static String run(String... lines) {
        StringBuilder out = new StringBuilder();

        // Each line runs as its own main-thread task, and their outputs are joined in order.
        for (String line : lines) {
            out.append(Main.command(line));
        }

        return out.toString();
    }

    static <T> T call(Callable<T> task) {
        return Main.call(task);
    }

    static ForineTags tags() {
        return ForineTags.getInstance();
    }

    static Player player(String name) {
        return Bukkit.players.get(name);
    }

    static Scoreboard board() {
        return Bukkit.getScoreboardManager().getMainScoreboard();
    }

    /** The team that holds the name on the main scoreboard. */
    static Team teamOf(String name) {
        // null when no team holds the name.
        return call(() -> board().getTeams().stream().filter(t -> t.hasEntry(name)).findFirst().orElse(null));
    }

    static String listName(String player) {
        return call(() -> player(player).getPlayerListName());
    }

    /** Waits up to 5 seconds for the value to become the expected one. */
    static <T> void await(T expected, Supplier<T> actual) throws InterruptedException {
        T value = actual.get();

        // One read, then up to 50 more 100 ms apart; expected.equals is called, so expected must
        // not be null.
        for (int i = 0; i < 50 && !expected.equals(value); i++) {
            Thread.sleep(100);
            value = actual.get();
        }

        assertEquals(expected, value);
    }

}
