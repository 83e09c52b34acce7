// Stand-in for Bukkit's ConfigurationSection: a section of a YAML file as SnakeYAML reads it,
// with its keys in the file's order.
package org.bukkit.configuration;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import lombok.Getter;

public class ConfigurationSection {

    @Getter
    private final String name;

    private final Map<String, Object> values;

    public ConfigurationSection(String name, Map<String, Object> values) {
        this.name = name;
        this.values = values != null ? values : Collections.emptyMap();
    }

    /**
     * deep is ignored here; Bukkit with true also returns nested keys as dotted paths.
     */
    public Set<String> getKeys(boolean deep) {
        return values.keySet();
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = values.get(path);

        return value instanceof Map ? new ConfigurationSection(path, (Map<String, Object>) value) : null;
    }

    public String getString(String path) {
        Object value = values.get(path);

        return value != null ? value.toString() : null;
    }

    public boolean isString(String path) {
        return values.get(path) instanceof String;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(values.get(path));
    }

}
