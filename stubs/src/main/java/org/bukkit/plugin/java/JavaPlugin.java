// Stand-in for a Bukkit plugin, with its plugins/NAME/config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

    private final ConfigurationProvider yaml = ConfigurationProvider.getProvider(YamlConfiguration.class);
    private final Configuration pluginYml = yaml.load(getClass().getResourceAsStream("/plugin.yml"));
    private final File configFile = new File("plugins/" + pluginYml.getString("name"), "config.yml");
    private Configuration config;

    public abstract void onEnable();

    public abstract void onDisable();

    public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);

    public PluginDescriptionFile getDescription() {
        return new PluginDescriptionFile(pluginYml.getString("version"));
    }

    public Logger getLogger() {
        return Logger.getLogger(pluginYml.getString("name"));
    }

    public void saveDefaultConfig() {
        configFile.getParentFile().mkdirs();
        try {
            if (!configFile.exists()) {
                Files.copy(getClass().getResourceAsStream("/config.yml"), configFile.toPath());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Configuration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        try {
            // A missing file throws here, and no defaults from the bundled config.yml are
            // attached; Bukkit instead logs the error, keeps an empty config and falls back to the
            // bundled defaults.
            config = yaml.load(configFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
