/*
 * Holds a prefix and a suffix; Lombok's equals and hashCode compare both strings, nulls included.
 */
package ixririo.plugins.forine.tags.bukkit.data;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode
public class PrefixSuffix {

    private final String prefix, suffix;

    public PrefixSuffix(String prefix, String suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
    }

}
