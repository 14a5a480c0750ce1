/*
 * Replies to a player with their own connection latency in milliseconds, using the prefix and
 * ping-response text from lang.yml.
 */
package hello;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PingCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and other non-player senders get a plain refusal; the pattern binds player for
        // the rest of the method.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by players.");
            return true;
        }

        int ping = player.getPing();
        // Depends on Main.onEnable having run, since the static instance is set there.
        Main plugin = Main.getInstance();
        
        String prefix = plugin.getLangConfig().getString("prefix", "&7[&bServerTweaks&7] ");
        String message = plugin.getLangConfig().getString("ping-response", "&aYour current connection latency (Ping) is: &b%ping%ms");

        message = message.replace("%ping%", String.valueOf(ping));

        // メッセージの送信
        player.sendMessage(color(prefix + message));
        return true;
    }

    private String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
