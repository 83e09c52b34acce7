package ixririo.plugins.forine.tags.bukkit.data;

import lombok.EqualsAndHashCode;

// Equal values give the same hash on every run, so a player keeps the same team name while
// nothing changes.
@EqualsAndHashCode(callSuper = true)
public class PrefixNickSuffix extends PrefixSuffix {

    private final String nick;

    public PrefixNickSuffix(String prefix, String nick, String suffix) {
        super(prefix, suffix);
        this.nick = nick;
    }

}
