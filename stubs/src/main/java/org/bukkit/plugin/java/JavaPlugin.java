// Stand-in for the Minecraft server (Bukkit 1.16.5 API), written for this plugin; not the real server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
    private ClassLoader loader;
    private File dataFolder;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private YamlConfiguration config;

    /**
     * Reads plugin.yml through the loader and creates its main class, as the server's plugin
     * loader does; the server enables it afterwards.
     */
    public static JavaPlugin load(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<?, ?> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Class<?> main = Class.forName(String.valueOf(description.get("main")), true, loader);
        JavaPlugin plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
        plugin.loader = loader;
        plugin.dataFolder = new File(pluginsFolder, String.valueOf(description.get("name")));
        Object commands = description.get("commands");
        if (commands instanceof Map) {
            for (Object name : ((Map<?, ?>) commands).keySet()) {
                plugin.commands.put(name.toString(), new PluginCommand(name.toString()));
            }
        }
        return plugin;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) {
            dataFolder.mkdirs();
            try (InputStream in = loader.getResourceAsStream("config.yml")) {
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                throw new IllegalStateException("Could not save config.yml to " + file, e);
            }
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /**
     * Unlike the server, this does not load the jar's config.yml as defaults, so keys missing from
     * the file have no fallback.
     */
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    public void saveConfig() {
        try {
            getConfig();
            config.save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            System.err.println("Could not save config to " + dataFolder + ": " + e);
        }
    }

    /**
     * Matches the exact name only; the server lower-cases it and also accepts the
     * plugin-name-prefixed form.
     */
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }
}
