package ixririo.plugins.forine.tags.bukkit.listener;

/**
 * Type of Tags API event.
 */
public enum TagsEventType {
    /**
     * Listeners receive these as the type argument of TagsTeamListener.onEvent.
     */
    TEAM_ADD,   //Team info for player was added
    TEAM_UPDATE //Team info for player was updated
}
