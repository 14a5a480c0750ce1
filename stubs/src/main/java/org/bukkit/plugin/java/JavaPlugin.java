// Stand-in for the server's API: a plug-in with its data folder, config.yml and commands.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.logging.*;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.*;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
    private Server server;
    private File dataFolder;
    private PluginDescriptionFile description;
    private FileConfiguration config;

    // The log goes to the stand-in server's console.
    private final Logger logger = new Logger(null, null) {
        @Override
        public void log(LogRecord record) {
            String level = record.getLevel() == Level.INFO ? "" : record.getLevel() + ": ";
            server.out.println("[" + description.getName() + "] " + level + record.getMessage());
        }
    };

    /** Called by the stand-in server before onEnable. */
    public void init(Server server, File dataFolder, PluginDescriptionFile description) {
        this.server = server;
        this.dataFolder = dataFolder;
        this.description = description;
    }

    public void onEnable() { }

    public void onDisable() { }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            logger.severe("Could not save config.yml: " + e);
        }
    }

    public void saveDefaultConfig() { saveResource("config.yml", false); }

    /** Copies a file of the plug-in's resources into the data folder, unless it is there. */
    public void saveResource(String name, boolean replace) {
        File file = new File(dataFolder, name);
        if (file.exists() && !replace) return;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(name)) {
            dataFolder.mkdirs();
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public File getDataFolder() { return dataFolder; }

    /** Null for a command that plugin.yml does not declare. */
    public Command getCommand(String name) { return server.commands.get(name); }

    public Server getServer() { return server; }

    public Logger getLogger() { return logger; }

    public PluginDescriptionFile getDescription() { return description; }
}
