// Stand-in for Bukkit's JavaPlugin: a plug-in with the data folder plugins/<name> and its
// config.yml there, bundled as a resource and read with SnakeYAML.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import lombok.Getter;
import lombok.Setter;
import lombok.SneakyThrows;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

@Getter
@Setter
public abstract class JavaPlugin implements Plugin {

    private String name;

    /**
     * The generated setEnabled only stores the flag, whereas Bukkit's setEnabled also calls
     * onEnable or onDisable.
     */
    private boolean enabled;

    private ConfigurationSection config;

    public void onEnable() {
    }

    public File getDataFolder() {
        return new File("plugins", name);
    }

    @SneakyThrows
    public void saveDefaultConfig() {
        File file = new File(getDataFolder(), "config.yml");

        if (!file.exists()) {
            file.getParentFile().mkdirs();

            try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                Files.copy(in, file.toPath());
            }
        }
    }

    @SneakyThrows
    public void reloadConfig() {
        File file = new File(getDataFolder(), "config.yml");

        // A missing config.yml throws here; Bukkit's reloadConfig leaves an empty configuration
        // instead.
        try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            config = new ConfigurationSection("", new Yaml().load(in));
        }
    }

    public ConfigurationSection getConfig() {
        if (config == null) {
            reloadConfig();
        }

        return config;
    }

}
