// Stand-in for a Minecraft 1.9.4 server (CraftBukkit v1_9_R2): enables Commons, then the plug-in
// that plugin.yml names, and carries out typed lines on its main thread (see README).
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import lombok.SneakyThrows;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Team;
import org.yaml.snakeyaml.Yaml;

import ixririo.plugins.commons.core.Commons;
import ixririo.plugins.forine.gadgets.bukkit.data.GadgetsDatabase;
import ixririo.plugins.forine.gadgets.bukkit.data.PlayerGadgets;
import ixririo.plugins.forine.gadgets.bukkit.events.ForineMorphEvent;
import ixririo.plugins.forine.gadgets.bukkit.events.ForinePrefixColorSetEvent;
import ixririo.plugins.forine.guilds.data.Guild;
import ixririo.plugins.forine.guilds.data.GuildsDatabase;

public class Main {

    public static ScheduledExecutorService mainThread;

    public static ExecutorService asyncThreads;

    private static JavaPlugin plugin;

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        start();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));

        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                System.out.print(command(line));
            } catch (Exception e) {
                System.out.println("Error: " + e);
            }
        }

        stop();
    }

    public static void start() {
        mainThread = Executors.newSingleThreadScheduledExecutor();
        asyncThreads = Executors.newCachedThreadPool();

        // Unlike a real server, which loads plugin jars from the plugins folder and orders them by
        // their plugin.yml dependencies, this enables Commons first and then the one class
        // plugin.yml names, loaded from the classpath.
        call(() -> {
            Bukkit.getPluginManager().enablePlugin(new Commons());

            Map<String, Object> description = new Yaml().load(Main.class.getResourceAsStream("/plugin.yml"));
            plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
            plugin.setName((String) description.get("name"));

            Bukkit.getPluginManager().enablePlugin(plugin);
            return null;
        });
    }

    public static void stop() {
        call(() -> {
            Bukkit.getPluginManager().disablePlugin(plugin);
            Bukkit.getPluginManager().disablePlugin(Commons.getInstance());
            return null;
        });

        mainThread.shutdownNow();
        asyncThreads.shutdownNow();
        Bukkit.reset();
    }

    /** Runs the task on the main thread and waits for its result. */
    @SneakyThrows
    public static <T> T call(Callable<T> task) {
        try {
            return mainThread.submit(task).get();
        } catch (ExecutionException e) {
            throw e.getCause();
        }
    }

    /** Prints what a task throws, as the server's scheduler does, instead of losing it. */
    public static Runnable logged(Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
        };
    }

    /** Carries out one typed line and returns what a player would see. */
    public static String command(String line) {
        String[] words = line.trim().split("\\s+");
        String name = words.length > 1 ? words[1] : "";
        List<String> rest = Arrays.asList(words).subList(Math.min(2, words.length), words.length);

        return call(() -> {
            PluginManager manager = Bukkit.getPluginManager();
            Player player = Bukkit.players.get(name);
            StringBuilder out = new StringBuilder();

            if (player == null && words[0].matches("chat|level|gadgets|morph|quit")) {
                return "No player named " + name + " is online\n";
            }

            switch (words[0]) {
                case "join":
                    player = new Player(words[1], new HashSet<>(rest));
                    Bukkit.players.put(player.getName(), player);

                    PlayerJoinEvent join = new PlayerJoinEvent(player, "§e" + player.getName() + " joined the game");
                    manager.callEvent(join);

                    if (join.getJoinMessage() != null) {
                        out.append(join.getJoinMessage()).append('\n');
                    }
                    break;
                case "chat":
                    // A real server fires AsyncPlayerChatEvent for player chat off the main
                    // thread; here it runs on the main thread, inside call.
                    AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, String.join(" ", rest));
                    manager.callEvent(chat);
                    out.append(String.format(chat.getFormat(), player.getName(), chat.getMessage())).append('\n');
                    break;
                case "level":
                    player.setLevel(Integer.parseInt(words[2]));
                    break;
                case "gadgets":
                    GadgetsDatabase.setGadgets(player.getUniqueId(), new PlayerGadgets(
                        color(words[2]), color(words[3]), Integer.parseInt(words[4])));
                    manager.callEvent(new ForinePrefixColorSetEvent());
                    break;
                case "guild":
                    Set<UUID> members = new HashSet<>();
                    rest.forEach(member -> members.add(Bukkit.players.get(member).getUniqueId()));
                    GuildsDatabase.add(new Guild(words[1], members));
                    break;
                case "morph":
                    ForineMorphEvent morph = new ForineMorphEvent(player);
                    manager.callEvent(morph);
                    out.append(morph.getEntityName()).append('\n');
                    break;
                case "quit":
                    manager.callEvent(new PlayerQuitEvent(player));
                    Bukkit.players.remove(player.getName());
                    break;
                case "show":
                    for (Player online : Bukkit.getOnlinePlayers()) {
                        out.append(String.format("%s in the tab list: %s%n", online.getName(), online.getPlayerListName()));
                    }

                    org.bukkit.scoreboard.Scoreboard board = Bukkit.getScoreboardManager().getMainScoreboard();

                    for (Team team : board.getTeams()) {
                        out.append(String.format("team %s prefix '%s' suffix '%s' %s%n",
                            team.getName(), team.getPrefix(), team.getSuffix(), team.getEntries()));
                    }

                    for (Objective objective : board.getObjectives()) {
                        out.append(String.format("objective %s %s %s%n",
                            objective.getName(), objective.getDisplaySlot(), objective.getScores()));
                    }
                    break;
                default:
                    out.append("Commands: join, chat, level, gadgets, guild, morph, quit, show, stop\n");
            }

            return out.toString();
        });
    }

    /** A colour code such as "b", or "-" for none. */
    private static Character color(String code) {
        return code.equals("-") ? null : code.charAt(0);
    }

}
