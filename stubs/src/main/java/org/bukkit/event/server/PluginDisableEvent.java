// Stand-in for Bukkit's PluginDisableEvent.
package org.bukkit.event.server;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.bukkit.plugin.Plugin;

@Getter
@RequiredArgsConstructor
public class PluginDisableEvent {

    private final Plugin plugin;

}
