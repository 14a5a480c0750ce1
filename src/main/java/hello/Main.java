/*
 * Plugin entry point that prepares config.yml and lang.yml, binds both commands and both listeners
 * to itself, and starts three repeating main-thread tasks. The tasks periodically reload both
 * files, sync chosen worlds to a real clock, and sweep away old dropped items. Listeners and
 * commands read their settings through this instance, and each task checks its config flag on
 * every run. lang.yml is loaded before anything is registered, because handlers read it.
 */
package hello;

import java.io.File;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin {

    /**
     * Set in onEnable so PingCommand, which gets no constructor argument, can reach the plugin; it
     * is null until enabling.
     */
    private static Main instance;
    private FileConfiguration langConfig;

    @Override
    public void onEnable() {
        instance = this;
        
        saveDefaultConfig();
        createLangConfig();

        SettingsCommand command = new SettingsCommand(this);
        getCommand("serversettings").setExecutor(command);
        getCommand("serversettings").setTabCompleter(new SettingsTabCompleter());
        getCommand("ping").setExecutor(new PingCommand());

        getServer().getPluginManager().registerEvents(new ExhaustionListener(this), this);
        getServer().getPluginManager().registerEvents(new CustomEventListener(this), this);
        
        UpdateChecker updateChecker = new UpdateChecker(this, "servertweaks-settings");
        updateChecker.checkForUpdates();

        // Auto-Reload Timer (every 3600 ticks)
        new BukkitRunnable() {
            @Override
            public void run() {
                // Runs on the main thread every 3600 ticks, which is three minutes at 20 ticks
                // per second, so readers never see a half-done reload. The files on disk replace
                // the in-memory settings.
                reloadConfig();
                reloadLangConfig();
            }
        }.runTaskTimer(this, 3600L, 3600L);
        
        /**
         * Real Time Sync
         * */
        new BukkitRunnable() {
            @Override
            public void run() {
                if (!getConfig().getBoolean("real-time.enabled", false)) return;
                // An unknown or malformed zone id makes ZoneId.of throw, and the server's system
                // zone is used instead.
                String tz = getConfig().getString("real-time.timezone", "Asia/Tokyo");
                ZoneId zoneId;
                try { zoneId = ZoneId.of(tz); } 
                catch (Exception e) { zoneId = ZoneId.systemDefault(); }
                
                LocalTime now = LocalTime.now(zoneId);
                int hour = now.getHour();
                int minute = now.getMinute();
                // Minecraft tick 0 is 6:00, with 1000 ticks per hour. For example, 14:30 gives
                // 8*1000+500 = 8500 and 03:15 gives 21*1000+250 = 21250; seconds are ignored.
                long minecraftTime = (hour >= 6) ? (hour - 6) * 1000L + (minute * 1000L / 60) : (hour + 18) * 1000L + (minute * 1000L / 60);
                
                List<String> syncWorlds = getConfig().getStringList("real-time.worlds");
                for (String worldName : syncWorlds) {
                    // A name that does not match a loaded world gives null and is skipped without
                    // notice.
                    org.bukkit.World world = org.bukkit.Bukkit.getWorld(worldName);
                    if (world != null) world.setTime(minecraftTime);
                }
            }
        }.runTaskTimer(this, 0L, 20L);

        /**
         * item despawn
         * */
        // The task always runs and reads the flag and despawn-seconds on each run, so a toggle or
        // a reload takes effect without a restart. A value of 300 seconds gives 6000 ticks.
        new BukkitRunnable() {
            @Override
            public void run() {
                if (!getConfig().getBoolean("item-despawn.enabled", false)) return;
                final long despawnTicks = getConfig().getInt("item-despawn.despawn-seconds", 300) * 20L;
                for (org.bukkit.World world : org.bukkit.Bukkit.getWorlds()) {
                    for (org.bukkit.entity.Item item : world.getEntitiesByClass(org.bukkit.entity.Item.class)) {
                        // Younger items are left for later sweeps, which run every 100 ticks, so a
                        // removal can lag the limit by up to five seconds.
                        if (item.getTicksLived() >= despawnTicks) item.remove();
                    }
                }
            }
        }.runTaskTimer(this, 100L, 100L);

        getLogger().info("ServerTweaks Enabled with Auto-Reload Timer!");
    }

    @Override
    public void onDisable() {
        getLogger().info("ServerTweaks Disabled!");
    }

    public static Main getInstance() {
        return instance;
    }

    public FileConfiguration getLangConfig() {
        return langConfig;
    }

    public void reloadLangConfig() {
        // Rereads lang.yml from disk and replaces the whole in-memory copy.
        File langFile = new File(getDataFolder(), "lang.yml");
        langConfig = YamlConfiguration.loadConfiguration(langFile);
    }

    private void createLangConfig() {
        File langFile = new File(getDataFolder(), "lang.yml");
        // The bundled default is copied only when no file exists, so an existing lang.yml with
        // edits is never overwritten.
        if (!langFile.exists()) {
            langFile.getParentFile().mkdirs();
            saveResource("lang.yml", false);
        }
        langConfig = YamlConfiguration.loadConfiguration(langFile);
    }
}
