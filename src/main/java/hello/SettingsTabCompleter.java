/*
 * Builds the suggestions for /serversettings in two steps. First, the argument count and the first
 * argument pick the candidates: fixed words, setting types, loaded world names or the configured
 * real-time.worlds list. Then the last argument filters them by prefix.
 */
package hello;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Suggests the arguments of /serversettings that start with what has been typed, in any case.
 */
public class SettingsTabCompleter implements TabCompleter {

    // The types that SettingsCommand.isValidType accepts.
    private static final List<String> TYPES = List.of("join-message", "quit-message", "death-message",
            "first-join", "sleep-notification", "item-despawn", "exhaustion-rate", "bed-world-settings",
            "infinite-liquid");

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> options = new ArrayList<>();
        // args[0] is read before any length check and decides every later branch, lowercased so
        // that Toggle and toggle match alike.
        String sub = args[0].toLowerCase();

        if (args.length == 1) {
            options.addAll(List.of("reload", "toggle", "format", "addworld", "removeworld"));
        } else if (args.length == 2 && sub.equals("toggle")) {
            // toggle also accepts real-time, which is not a valid type.
            options.add("real-time");
            options.addAll(TYPES);
        } else if (args.length == 2 && sub.equals("format")) {
            options.addAll(TYPES);
        } else if (args.length == 2 && sub.equals("addworld")) {
            Bukkit.getWorlds().stream().map(World::getName).forEach(options::add);
        } else if (args.length == 2 && sub.equals("removeworld")) {
            options.addAll(Main.getInstance().getConfig().getStringList("real-time.worlds"));
        } else if (args.length == 3 && sub.equals("toggle")) {
            options.addAll(List.of("true", "false"));
        }

        // For toggle first-join t, args has three entries, so the candidates are true and false,
        // and only true starts with t; an empty last argument keeps every candidate.
        String typed = args[args.length - 1].toLowerCase();
        options.removeIf(option -> !option.toLowerCase().startsWith(typed));
        return options;
    }
}
