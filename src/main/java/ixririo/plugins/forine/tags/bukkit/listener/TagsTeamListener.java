package ixririo.plugins.forine.tags.bukkit.listener;

import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * Listens to team events.
 */
public interface TagsTeamListener {

    /**
     * Invoked when team information for player is updated.
     *
     * @param type           Type of event
     * @param player         Event target. Team was updated for this player.
     * @param scoreboard     Scoreboard in which team was updated
     * @param team           Team which was updated
     * @param playerAffected Player affected by team changes.
     */
    void onEvent(TagsEventType type, Player player, Scoreboard scoreboard, Team team, Player playerAffected);

}
