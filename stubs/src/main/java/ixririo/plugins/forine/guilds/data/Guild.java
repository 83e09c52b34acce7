// Stand-in for the maker's Guild: a tag and its members' ids.
package ixririo.plugins.forine.guilds.data;

import java.util.Set;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class Guild {

    private final String tag;

    private final Set<UUID> members;

}
