// Stand-in for the Bukkit API type, for building and testing QuateRo without a server.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.logging.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.configuration.file.*;
import org.bukkit.plugin.*;

public abstract class JavaPlugin implements Plugin {

    private Server server;
    private Map<?, ?> description;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;
    private boolean enabled;

    /** Not in the real API: the stand-in server sets up each plug-in with this, from its plugin.yml. */
    public final void init(Server server, Map<?, ?> description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        // A plain logger named after the plug-in, unlike Bukkit's plug-in logger, which prefixes
        // each record with the plug-in's name.
        this.logger = Logger.getLogger(getName());
    }

    /** Protected in the real API; public here for the stand-in server. Calls onEnable or onDisable. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public final String getName() { return String.valueOf(description.get("name")); }

    @Override
    public final boolean isEnabled() { return enabled; }
    public final File getDataFolder() { return dataFolder; }
    public final Server getServer() { return server; }
    public final Logger getLogger() { return logger; }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            // Only the file on disk is read. Unlike Bukkit, the config.yml packed in the jar is
            // not set as defaults, so a key missing from the file has no default value.
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        }
        return config;
    }

    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) {
            saveResource("config.yml", false);
        }
    }

    public void saveResource(String resourcePath, boolean replace) {
        File out = new File(dataFolder, resourcePath);
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            }
            if (out.exists() && !replace) {
                logger.warning("Could not save " + out + " because it already exists.");
                return;
            }
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            logger.log(Level.SEVERE, "Could not save " + resourcePath + " to " + out, ex);
        }
    }

    /** Null when plugin.yml does not give this plug-in that command. */
    public PluginCommand getCommand(String name) {
        PluginCommand command = server.getPluginCommand(name);
        return command != null && command.getPlugin() == this ? command : null;
    }
}
