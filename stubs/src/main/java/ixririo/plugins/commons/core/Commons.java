// Stand-in for the maker's Commons plug-in, which the server enables before ForineTags and
// disables at stop.
package ixririo.plugins.commons.core;

import lombok.Getter;

import org.bukkit.plugin.java.JavaPlugin;

public class Commons extends JavaPlugin {

    @Getter
    private static Commons instance;

    public Commons() {
        instance = this;
        setName("Commons");
    }

}
