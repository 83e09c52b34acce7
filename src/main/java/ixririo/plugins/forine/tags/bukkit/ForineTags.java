/*
 * Plugin entry point that ties the tag system together: on enable it loads groups from config into
 * a GroupList, starts chat formatting and keeps two shared maps of per-player decorations current.
 * Custom prefixes are polled from the custom_tags SQL table on a background loop, while guild tags
 * are refreshed by a repeating task on hub or lobby servers. Join, quit and prefix-colour events,
 * plus the repeating task, call checkAll, which rewrites tab-list names and every online player's
 * scoreboard teams. Other plugins can subscribe to team add and update notifications through
 * addTeamListener; GroupList fires these while it builds teams.
 */
package ixririo.plugins.forine.tags.bukkit;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;
import lombok.NonNull;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

import ixririo.plugins.commons.Sched;
import ixririo.plugins.commons.core.Commons;
import ixririo.plugins.commons.db.SQLConnection;
import ixririo.plugins.forine.gadgets.bukkit.events.ForineMorphEvent;
import ixririo.plugins.forine.gadgets.bukkit.events.ForinePrefixColorSetEvent;
import ixririo.plugins.forine.games.bukkit.BukkitGames;
import ixririo.plugins.forine.games.bukkit.api.servers.BukkitForineServer;
import ixririo.plugins.forine.games.bukkit.api.servers.impl.BukkitGameHubServer;
import ixririo.plugins.forine.games.bukkit.api.servers.impl.BukkitHubServer;
import ixririo.plugins.forine.guilds.data.Guild;
import ixririo.plugins.forine.guilds.data.GuildsDatabase;
import ixririo.plugins.forine.sql.api.SQLConnectionAPI;
import ixririo.plugins.forine.tags.bukkit.data.Group;
import ixririo.plugins.forine.tags.bukkit.data.GroupList;
import ixririo.plugins.forine.tags.bukkit.listener.TagsEventType;
import ixririo.plugins.forine.tags.bukkit.listener.TagsTeamListener;

/**
 * Lombok generates a getter for every field, which is how GroupList reads getCustomTags and
 * isHubOrLobby.
 */
@Getter
public class ForineTags extends JavaPlugin {

    /**
     * Set at the start of onEnable; static callers elsewhere, including Group's static
     * initializer, read it, so they must not run before the plugin is enabled.
     */
    @Getter
    private static ForineTags instance;

    /**
     * Stays false until BukkitGames finishes initialising; it gates guild tag loading, the guild
     * suffix and the star objective.
     */
    private boolean isHubOrLobby;

    private GroupList groupList;

    /**
     * Guild tag per online player, written only on the main thread by the repeating task and
     * removed on quit; read through getGuildTag.
     */
    private final Map<Player, String> guildTags = new ConcurrentHashMap<>();

    /**
     * Custom prefix text keyed by player name, mirrored from the custom_tags table; concurrent
     * because the polling loop writes it off the main thread while GroupList reads it.
     */
    private final Map<String, String> customTags = new ConcurrentHashMap<>();

    /**
     * Kept in registration order, and dispatchEvent calls the listeners in that order.
     */
    private final List<TagsTeamListener> listeners = new ArrayList<>();

    @Override
    public void onEnable() {
        instance = this;

        // Copies the bundled config only when none exists, then reloads so getConfig sees the
        // copied values.
        if (!new File(getDataFolder(), "config.yml").exists()) {
            saveDefaultConfig();
            reloadConfig();
        }

        // The groups section must exist and contain a group named player, or GroupList
        // construction fails.
        ConfigurationSection section = getConfig().getConfigurationSection("groups");

        new ChatManager();

        groupList = new GroupList(section);

        // The callback stores the connection in con, then sets up the table and starts the polling
        // loop.
        SQLConnectionAPI.waitForConnection(this, con -> {
            this.con = con;

            try {
                // Name is the primary key, so each player name holds at most one custom prefix.
                con.execute("CREATE TABLE IF NOT EXISTS `custom_tags` (`name` VARCHAR(40) PRIMARY KEY, `prefix` VARCHAR(40));");
            } catch (SQLException e) {
                e.printStackTrace();
            }

            // Reloads custom tags from the database every 3 seconds
            Sched.async(() -> {
                // The loop ends when the Commons plugin is disabled or when the thread is
                // interrupted during its sleep.
                while (Commons.getInstance().isEnabled()) {
                    try {
                        String sql = "SELECT * FROM `custom_tags`;";

                        try (PreparedStatement s = con.getConnection().prepareStatement(sql)) {
                            // Rows are collected into a fresh map first, so the shared map never
                            // reflects a half-read result set.
                            Map<String, String> tags = new HashMap<>();

                            try (ResultSet set = s.executeQuery()) {
                                while (set.next()) {
                                    tags.put(set.getString("name"), set.getString("prefix"));
                                }
                            }

                            // Drops names deleted from the table, then overwrites or adds the
                            // rest, so entries are replaced in place instead of the map being
                            // cleared and briefly empty.
                            customTags.keySet().retainAll(tags.keySet());
                            customTags.putAll(tags);
                        }
                    } catch (SQLException e) {
                        // A failed query leaves the previous tags untouched, and the loop tries
                        // again after the sleep.
                        e.printStackTrace();
                    }

                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            });
        });

        // The server type is only known after BukkitGames init, so the flag is set from this
        // callback.
        BukkitGames.getInstance().runAfterInit(() -> {
            BukkitForineServer se = BukkitGames.getInstance().getThisServer();
            this.isHubOrLobby = se instanceof BukkitHubServer || se instanceof BukkitGameHubServer;
        });

        Bukkit.getPluginManager().registerEvents(new Listener() {

            @EventHandler
            public void onPlayerJoin(PlayerJoinEvent e) {
                Player player = e.getPlayer();

                Group group = groupList.getGroup(player);

                // Only players outside the default player group get an announced join showing
                // their prefix and name; default players join silently.
                if (!group.getName().equals("player")) {
                    String joinMessage = String.format("%s%s §eзашёл на сервер",
                        groupList.getPrefix(player), player.getName());

                    e.setJoinMessage(joinMessage);
                } else {
                    e.setJoinMessage(null);
                }

                // Refreshes everyone so the newcomer appears on every board and sees all other
                // players.
                checkAll();
            }

            @EventHandler
            public void onPlayerQuit(PlayerQuitEvent e) {
                // Drops the guild tag so the map does not keep the departing player object.
                guildTags.remove(e.getPlayer());

                checkAll();
            }

            @EventHandler
            public void onForineMorph(ForineMorphEvent e) {
                Player p = e.getPlayer();

                // Morph disguises carry the same prefix, name and suffix that the tab list shows.
                e.setEntityName(groupList.getPrefix(p) + p.getName() + groupList.getSuffix(p));
            }

            @EventHandler
            public void onForinePrefixColorSet(ForinePrefixColorSetEvent e) {
                checkAll();
            }

        }, this);

        Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();

        if (scoreboard != null) {
            for (Team team : scoreboard.getTeams()) {
                // Removes leftover C/ and G/ teams from the main scoreboard, the prefixes
                // GroupList uses for its own teams, so stale decorations from an earlier run do
                // not linger.
                if (team.getName().startsWith("C/") || team.getName().startsWith("G/")) {
                    System.out.println("Team unregistered: " + team.getName());
                    team.unregister();
                }
            }
        }

        // Runs every 20 ticks. Guilds are loaded off the main thread, and guildTags is only written
        // back inside Sched.sync.
        Sched.repeat(() -> {
            // Guild lookups happen only in hubs or lobbies, matching where getSuffix shows guild
            // tags.
            if (isHubOrLobby) {
                Sched.async(() -> {
                    // Blocking database read, kept off the main thread.
                    List<Guild> all = GuildsDatabase.getAllSync();

                    Sched.sync(() -> {
                        for (Player player : Bukkit.getOnlinePlayers()) {
                            Guild guild = GuildsDatabase.getGuildOf(player.getUniqueId(), false, all);

                            // Players with no guild, or whose guild has no tag, have any old tag
                            // removed.
                            if (guild != null && guild.getTag() != null) {
                                guildTags.put(player, guild.getTag());
                            } else {
                                guildTags.remove(player);
                            }
                        }
                    });
                });
            }

            // Runs right away, before the async guild load above completes, so guild tag changes
            // show up on the following cycle.
            checkAll();
        }, 20L);
    }

    /**
     * Updates tab-list names first, then rebuilds each online player's own scoreboard so it holds
     * teams for all online players.
     */
    public void checkAll() {
        groupList.updateListNames();

        for (Player player : Bukkit.getOnlinePlayers()) {
            checkBoard(player, player.getScoreboard());
        }
    }

    private void checkBoard(Player host, Scoreboard scoreboard) {
        groupList.fillScoreboard(host, scoreboard);
    }

    public String defaultFormat() {
        return getConfig().getString("format");
    }

    /**
     * Tags longer than 14 characters are cut to 14 and closed with ], so a 20-character tag
     * becomes 15 characters; returns null when the player has no tag.
     */
    public String getGuildTag(Player player) {
        String tag = guildTags.get(player);

        if (tag != null && tag.length() > 14) {
            tag = tag.substring(0, 14) + "]";
        }

        return tag;
    }

    /**
     * Forwards a team add or update from GroupList to every registered listener, on the calling
     * thread.
     */
    public void dispatchEvent(TagsEventType type, Player host, Scoreboard board, Team team,
                              Player player) {

        listeners.forEach(l -> l.onEvent(type, host, board, team, player));
    }

    /**
     * Each call also registers a disable listener, so the team listener is removed when its owning
     * plugin is disabled; registering the same pair twice adds it twice.
     */
    public void addTeamListener(@NonNull Plugin plugin, @NonNull TagsTeamListener listener) {
        listeners.add(listener);

        Bukkit.getPluginManager().registerEvents(new Listener() {

            @EventHandler
            public void onPluginDisable(PluginDisableEvent e) {
                if (e.getPlugin() == plugin) {
                    listeners.remove(listener);
                }

            }

        }, this);
    }

    private SQLConnection con;

}
