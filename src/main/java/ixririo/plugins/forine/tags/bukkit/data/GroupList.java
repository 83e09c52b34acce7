/*
 * Resolves each player's group and builds every visible name decoration from it: chat format,
 * tab-list name and scoreboard teams. A prefix is put together from the group prefix, an optional
 * custom tag, gadget colours and an optional external postprocessor, and the suffix is the guild
 * tag in hubs and lobbies. fillScoreboard gives each online player a team on the given scoreboard,
 * named from their prefix, name and suffix. It also removes C/ and G/ teams that are no longer
 * used and maintains the health, experience and star objectives. Team creation and reuse are
 * reported through ForineTags.dispatchEvent.
 */
package ixririo.plugins.forine.tags.bukkit.data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

import lombok.NonNull;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.craftbukkit.v1_9_R2.scoreboard.CraftScoreboard;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

import ixririo.plugins.forine.gadgets.bukkit.data.GadgetsDatabase;
import ixririo.plugins.forine.gadgets.bukkit.data.PlayerGadgets;
import ixririo.plugins.forine.tags.bukkit.listener.TagsEventType;

import static ixririo.plugins.forine.tags.bukkit.ForineTags.getInstance;

public class GroupList {

    /**
     * Optional hook that rewrites a finished prefix before the nick colour is applied; a null
     * result keeps its input.
     */
    private BiFunction<Player, String, String> prefixPostprocessor;

    private final Map<String, Group> groups = new LinkedHashMap<>();
    /**
     * Config order is kept here because getGroup gives later groups priority.
     */
    private final List<Group> groupList = new ArrayList<>();

    /**
     * Default group, which must exist; returned for players without forine.vip or without any
     * matching group permission.
     */
    private Group playerGroup;

    public GroupList(ConfigurationSection section) {
        for (String groupName : section.getKeys(false)) {
            Group group = new Group(section.getConfigurationSection(groupName));

            groups.put(groupName, group);
            groupList.add(group);

            if (group.getName().equals("player")) {
                playerGroup = group;
            }
        }

        if (playerGroup == null) {
            throw new IllegalStateException("No player group found");
        }
    }

    public Group getGroup(Player player) {
        // Without forine.vip a player stays in the default group, whatever other group permissions
        // they hold.
        if (!player.hasPermission("forine.vip")) {
            return playerGroup;
        }

        // Scans back from the last configured group, so later groups win; with the order player,
        // vip, admin, a VIP who also holds forine.admin gets admin.
        for (int i = groupList.size() - 1; i >= 0; i--) {
            Group group = groupList.get(i);

            if (player.hasPermission(group.getPerm())) {
                return group;
            }
        }

        return playerGroup;
    }

    @NonNull
    public String getSuffix(Player player) {
        // The guild tag shows only in hubs or lobbies, after a space; a trimmed tag is at most 15
        // characters, so the suffix is at most 16.
        if (getInstance().isHubOrLobby()) {
            String tag = getInstance().getGuildTag(player);

            return tag != null ? " " + tag : "";
        }

        return "";
    }

    @NonNull
    public String getPrefix(Player player) {
        String name = player.getName();
        Map<String, String> tags = getInstance().getCustomTags();

        String prefix = tags.get(name);
        String def = getGroup(player).getPrefix();

        // A custom tag keeps the first two and last two characters of the group prefix; for
        // example group prefix "§c[A] §f" with tag Boss gives "§cBoss §f".
        if (prefix == null) {
            prefix = def;
        } else {
            prefix = def.substring(0, 2) + prefix + " " + def.substring(def.length() - 2);
        }

        PlayerGadgets gadgets = GadgetsDatabase.getGadgets(player.getUniqueId(), name);

        // A gadget prefix colour replaces the first two characters, the leading colour code.
        if (gadgets != null && gadgets.getPrefixColor() != null) {
            prefix = "§" + gadgets.getPrefixColor() + prefix.substring(2);
        }

        // Read once into a local so a concurrent setPrefixPostprocessor call cannot change it
        // between the null check and the call.
        BiFunction<Player, String, String> func = this.prefixPostprocessor;

        if (func != null) {
            String result = func.apply(player, prefix);

            if (result != null) {
                prefix = result;
            }
        }

        // The nick colour replaces a trailing colour code, which colours the name written right
        // after the prefix; a prefix whose second-to-last character is not § is left unchanged.
        if (gadgets != null && gadgets.getNickColor() != null) {
            int len = prefix.length();

            if (len >= 2 && prefix.charAt(len - 2) == '§') {
                prefix = prefix.substring(0, len - 2) + "§" + gadgets.getNickColor();
            }
        }

        return prefix;
    }

    /**
     * Only [prefix] and [suffix] are substituted here; Bukkit fills the %1$s and %2$s left by
     * Group with the display name and the message.
     */
    public String getChatFormat(Player player) {
        Group group = getGroup(player);

        String prefix = getPrefix(player);
        String suffix = getSuffix(player);

        return group.getFormat()
            .replace("[prefix]", prefix)
            .replace("[suffix]", suffix != null ? suffix : "");
    }

    public void updateListNames() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            String prefix = getPrefix(player);
            String suffix = getSuffix(player);
            String name = player.getName();

            String listName = prefix + name + suffix;

            // Skips the call when nothing changed, so the repeating refresh does not resend
            // unchanged list names.
            if (!listName.equals(player.getPlayerListName())) {
                player.setPlayerListName(listName);
            }
        }
    }

    /**
     * The host is the player who owns this scoreboard and is only passed through to team events.
     */
    public void fillScoreboard(Player host, Scoreboard scoreboard) {
        Set<String> unusedTeams = new HashSet<>();

        // Team names are read and removed through the underlying server scoreboard, so the
        // scoreboard must be a CraftBukkit 1.9 R2 one.
        net.minecraft.server.v1_9_R2.Scoreboard nms = ((CraftScoreboard) scoreboard).getHandle();

        // Starts by treating every C/ and G/ team as unused; each team still held by an online
        // player is struck off below, and the rest are removed.
        for (String team : nms.getTeamNames()) {
            if (team.startsWith("G/")) {
                unusedTeams.add(team);
            } else if (team.startsWith("C/")) {
                unusedTeams.add(team);
            }
        }

        for (Player player : Bukkit.getOnlinePlayers()) {
            unusedTeams.remove(addPlayer(host, scoreboard, player).getName());
        }

        unusedTeams.forEach(name -> nms.removeTeam(nms.getTeam(name)));

        boolean showHealth = getInstance().getConfig().getBoolean("showHealth");

        // The health objective is created once and then left in place.
        if (showHealth && scoreboard.getObjective("§c❤") == null) {
            Objective objective = scoreboard.registerNewObjective("§c❤", "health");

            objective.setDisplaySlot(DisplaySlot.BELOW_NAME);
        }

        boolean showExp = getInstance().getConfig().getBoolean("showExp");

        if (showExp) {
            // The experience objective is recreated on every call, so players whose level fell to
            // zero lose their score; only non-zero levels are written.
            Objective old = scoreboard.getObjective("tags_exp");

            if (old != null) {
                old.unregister();
            }

            Objective objective = scoreboard.registerNewObjective("tags_exp", "dummy");

            objective.setDisplaySlot(DisplaySlot.PLAYER_LIST);

            for (Player player : Bukkit.getOnlinePlayers()) {
                if (player.getLevel() != 0) {
                    objective.getScore(player.getName())
                        .setScore(player.getLevel());
                }
            }
        }

        // The star objective is rebuilt the same way, only in hubs or lobbies, and lists only
        // players with at least one star.
        boolean showStars = getInstance().isHubOrLobby();

        if (showStars) {
            Objective old = scoreboard.getObjective("§e✰");

            if (old != null) {
                old.unregister();
            }

            Objective objective = scoreboard.registerNewObjective("§e✰", "dummy");

            objective.setDisplaySlot(DisplaySlot.BELOW_NAME);

            for (Player player : Bukkit.getOnlinePlayers()) {
                PlayerGadgets gadgets = GadgetsDatabase.getGadgets(player.getUniqueId(), player.getName());

                if (gadgets != null && gadgets.getStars() > 0) {
                    objective.getScore(player.getName())
                        .setScore(gadgets.getStars());
                }
            }
        }
    }

    private Team addPlayer(Player host, Scoreboard scoreboard, Player player) {
        String prefix = getPrefix(player);

        String suffix = getSuffix(player);

        String name = player.getName();

        PrefixSuffix triple = new PrefixNickSuffix(prefix, name, suffix);

        // The team name is C/ followed by the hex hash of the prefix, name and suffix; when that
        // hash changes, a new team is made and the old one falls into fillScoreboard's unused set.
        String teamName = "C/" + Integer.toHexString(triple.hashCode());

        Team team = scoreboard.getTeam(teamName);

        // A new team fires TEAM_ADD and an existing one fires TEAM_UPDATE, both before the player
        // entry is added.
        if (team == null) {
            team = registerTeam(scoreboard, teamName, prefix, suffix);

            getInstance().dispatchEvent(TagsEventType.TEAM_ADD, host, scoreboard, team, player);
        } else {
            getInstance().dispatchEvent(TagsEventType.TEAM_UPDATE, host, scoreboard, team, player);
        }

        if (!team.hasEntry(name)) {
            team.addEntry(name);
        }

        return team;
    }

    /**
     * Acts only on the first C/ or G/ team holding the player, and unregisters that team once it
     * is empty.
     */
    public void removePlayer(Scoreboard scoreboard, Player player) {
        for (Team team : scoreboard.getTeams()) {
            if ((team.getName().startsWith("G/") || team.getName().startsWith("C/")) && team.hasPlayer(player)) {
                team.removePlayer(player);

                if (team.getSize() == 0) {
                    team.unregister();
                }

                break;
            }
        }
    }

    /**
     * A null prefix or suffix leaves the team's default; friendly fire stays on and invisible
     * teammates are not shown.
     */
    private static Team registerTeam(Scoreboard scoreboard, String name, String prefix, String suffix) {
        Team team = scoreboard.registerNewTeam(name);

        if (prefix != null) {
            team.setPrefix(prefix);
        }

        if (suffix != null) {
            team.setSuffix(suffix);
        }

        team.setAllowFriendlyFire(true);
        team.setCanSeeFriendlyInvisibles(false);

        return team;
    }

    /**
     * Holds a single function: setting one replaces any earlier one, and null turns postprocessing
     * off.
     */
    public void setPrefixPostprocessor(BiFunction<Player, String, String> prefixPostprocessor) {
        this.prefixPostprocessor = prefixPostprocessor;
    }
}
