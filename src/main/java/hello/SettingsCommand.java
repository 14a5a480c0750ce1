/*
 * Implements the admin command that changes plugin settings in game. After a permission check it
 * dispatches on the first argument to reload, toggle, format, addworld or removeworld. The editing
 * subcommands save config.yml and reload it so later reads see the change. Replies come from
 * lang.yml with a shared prefix, and any unrecognised or incomplete subcommand falls through to
 * the usage text. Feature names are checked against a fixed list, so only known config sections
 * are written.
 */
package hello;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SettingsCommand implements CommandExecutor {

    private final Main plugin;

    public SettingsCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Ping Command
        if (cmd.getName().equalsIgnoreCase("ping")) {
            if (sender instanceof Player player) {
                int ping = player.getPing();
                String response = plugin.getLangConfig().getString("ping-response", "&aYour ping is: &b%ping%ms")
                        .replace("%ping%", String.valueOf(ping));
                player.sendMessage(color(response));
                return true;
            }
            sender.sendMessage("This command can only be executed by players.");
            return true;
        }

        // Permission Check
        if (!sender.hasPermission("servertweaks.admin")) {
            String noPerm = plugin.getLangConfig().getString("no-permission", "&cYou do not have permission.");
            sender.sendMessage(color(noPerm));
            return true;
        }

        String prefix = plugin.getLangConfig().getString("prefix", "&7[&bServerTweaks&7] ");

        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Subcommand and feature names are case-insensitive, but world names used later are not.
        String sub = args[0].toLowerCase();

        if (sub.equals("reload")) {
            plugin.reloadConfig();
            plugin.reloadLangConfig();
            String msg = plugin.getLangConfig().getString("config-reloaded", "&aConfiguration reloaded!");
            sender.sendMessage(color(prefix + msg));
            return true;
        }

        if (sub.equals("toggle") && args.length >= 2) {
            String type = args[1].toLowerCase();
            String configPath;

            // real-time is accepted only here and not by isValidType, so it can be toggled but not
            // given a format.
            if (type.equals("real-time")) {
                configPath = "real-time.enabled";
            } else if (isValidType(type)) {
                configPath = type + ".enabled";
            } else {
                sendHelp(sender);
                return true;
            }

            // A missing key reads as true, so toggling an absent setting with no explicit value
            // writes false.
            boolean current = plugin.getConfig().getBoolean(configPath, true);
            boolean newValue;

            if (args.length >= 3) {
                String valArg = args[2].toLowerCase();
                // Only true or false, in any case, is accepted; yes or 1 get the invalid-value
                // message.
                if (valArg.equals("true") || valArg.equals("false")) {
                    newValue = Boolean.parseBoolean(valArg);
                } else {
                    String invalidMsg = plugin.getLangConfig().getString("invalid-value", "&cInvalid value! Please specify true or false.");
                    sender.sendMessage(color(prefix + invalidMsg));
                    return true;
                }
            } else {
                newValue = !current;
            }

            // Saving before reloading matters, because reloading first would read the old file and
            // drop the new value.
            plugin.getConfig().set(configPath, newValue);
            plugin.saveConfig();
            plugin.reloadConfig(); // 即時反映
            
            // A missing lang entry yields an empty string, so only the prefix is sent.
            String langKey = newValue ? "feature-enabled" : "feature-disabled";
            String msg = plugin.getLangConfig().getString(langKey, "").replace("%feature%", type);
            sender.sendMessage(color(prefix + msg));
            return true;
        }

        if (sub.equals("format") && args.length >= 3) {
            String type = args[1].toLowerCase();
            if (!isValidType(type)) {
                sendHelp(sender);
                return true;
            }

            StringBuilder formatBuilder = new StringBuilder();
            // Rejoins the remaining arguments with single spaces, so "&e%player%" "arrived"
            // becomes "&e%player% arrived"; runs of spaces in the typed text collapse to one.
            for (int i = 2; i < args.length; i++) {
                formatBuilder.append(args[i]).append(" ");
            }
            String newFormat = formatBuilder.toString().trim();

            // Writes <type>.format for any listed type, even one whose listener reads no format
            // key.
            plugin.getConfig().set(type + ".format", newFormat);
            plugin.saveConfig();
            plugin.reloadConfig();

            String msg = plugin.getLangConfig().getString("format-updated", "")
                    .replace("%feature%", type)
                    .replace("%format%", newFormat);
            sender.sendMessage(color(prefix + msg));
            return true;
        }

        if (sub.equals("addworld") && args.length >= 2) {
            String targetWorld = args[1];
            List<String> worlds = plugin.getConfig().getStringList("real-time.worlds");
            // World names are stored exactly as typed and not checked against loaded worlds; a
            // duplicate is not added again, yet the success message is sent either way.
            if (!worlds.contains(targetWorld)) {
                worlds.add(targetWorld);
                plugin.getConfig().set("real-time.worlds", worlds);
                plugin.saveConfig();
                plugin.reloadConfig();
            }
            sender.sendMessage(color(prefix + "&aAdded &e" + targetWorld + " &ato real-time synchronization."));
            return true;
        }

        if (sub.equals("removeworld") && args.length >= 2) {
            String targetWorld = args[1];
            List<String> worlds = plugin.getConfig().getStringList("real-time.worlds");
            // Removes one matching entry; an absent name leaves the file untouched but still
            // reports removal.
            if (worlds.contains(targetWorld)) {
                worlds.remove(targetWorld);
                plugin.getConfig().set("real-time.worlds", worlds);
                plugin.saveConfig();
                plugin.reloadConfig();
            }
            sender.sendMessage(color(prefix + "&cRemoved &e" + targetWorld + " &cfrom real-time synchronization."));
            return true;
        }

        // Unknown subcommands end here, as do known ones with too few arguments, such as toggle
        // with no feature.
        sendHelp(sender);
        return true;
    }

    /**
     * Accepts exactly these nine config section names.
     */
    private boolean isValidType(String type) {
        return type.equals("join-message") || type.equals("quit-message") || type.equals("death-message") ||
               type.equals("first-join") || type.equals("sleep-notification") ||
               type.equals("item-despawn") || type.equals("exhaustion-rate") || type.equals("bed-world-settings") ||
               type.equals("infinite-liquid");
    }

    private void sendHelp(CommandSender sender) {
        // The usage text is a list in lang.yml, sent line by line; an absent list sends nothing.
        List<String> help = plugin.getLangConfig().getStringList("usage");
        for (String line : help) {
            sender.sendMessage(color(line));
        }
    }

    private String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
