/*
 * Adjusts server chat events and some world behaviour from the plugin's config. Join, first-join,
 * quit and death messages get their %player%-style placeholders filled and & colour codes
 * translated. Entering a bed can announce a sleep count and set a forced respawn point, and liquid
 * flow can refill liquid blocks that already exist. Each handler rereads its settings from the
 * shared Main config on every event, so edits and reloads apply at once. The first-join handler
 * also writes a counter back to config.yml.
 */
package hello;

import net.kyori.adventure.text.Component;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class CustomEventListener implements Listener {

    /**
     * Shared plugin handle; every setting is read through it when the event fires rather than
     * being cached here.
     */
    private final Main plugin;

    public CustomEventListener(Main plugin) {
        this.plugin = plugin;
    }

    // Custom Join Message & First Join
    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // Only a player's first login with first-join enabled takes this branch, and it returns
        // early so the regular join format is not applied on top.
        if (!player.hasPlayedBefore() && plugin.getConfig().getBoolean("first-join.enabled", true)) {
            // The running total lives in config.yml and is saved at once. For example, a stored 41
            // becomes 42, which then fills %count%; a missing key starts from 0, so the first
            // newcomer is number 1.
            int currentCount = plugin.getConfig().getInt("first-join.total-count", 0) + 1;
            plugin.getConfig().set("first-join.total-count", currentCount);
            plugin.saveConfig();

            String firstMsg = plugin.getConfig().getString("first-join.format", "Welcome %player%!");
            firstMsg = firstMsg.replace("%player%", player.getName())
                               .replace("%count%", String.valueOf(currentCount));
            event.setJoinMessage(color(firstMsg));
            return; 
        }

        if (!plugin.getConfig().getBoolean("join-message.enabled", true)) {
            // A null message suppresses the broadcast entirely; the quit and death handlers do the
            // same when disabled.
            event.setJoinMessage(null);
            return;
        }

        String format = plugin.getConfig().getString("join-message.format", "%player% joined.");
        format = format.replace("%player%", player.getName());
        event.setJoinMessage(color(format));
    }

    // Custom Quit Message
    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        if (!plugin.getConfig().getBoolean("quit-message.enabled", true)) {
            event.setQuitMessage(null);
            return;
        }

        String format = plugin.getConfig().getString("quit-message.format", "%player% left.");
        format = format.replace("%player%", event.getPlayer().getName());
        event.setQuitMessage(color(format));
    }

    // Custom Death Message (Dynamic Reason)
    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();

        if (!plugin.getConfig().getBoolean("death-message.enabled", true)) {
            event.setDeathMessage(null);
            return;
        }

        String format = plugin.getConfig().getString("death-message.format", "%player% died.");
        format = format.replace("%player%", player.getName());

        // The server's own death text supplies the reason, with the player name and the space
        // after it stripped. For example, "Steve was slain by Zombie" becomes "was slain by
        // Zombie" for %reason%; with no original text the reason is "unknown causes".
        String reason = event.getDeathMessage() != null ? event.getDeathMessage() : "unknown causes";
        reason = reason.replace(player.getName() + " ", "");
        format = format.replace("%reason%", reason);

        event.setDeathMessage(color(format));
    }

    // Night Skip Notification (ベッドに入った時の通知)
    @EventHandler
    public void onSleep(PlayerBedEnterEvent event) {
        // Any result other than OK, such as a refused attempt, sends no notification.
        if (event.getBedEnterResult() != PlayerBedEnterEvent.BedEnterResult.OK) return;

        if (!plugin.getConfig().getBoolean("sleep-notification.enabled", true)) return;

        Player player = event.getPlayer();
        World world = player.getWorld();

        // The entering player is not yet counted as sleeping when this event fires, hence the plus
        // one; for example, two players already asleep gives %current% 3. %required% is every
        // player in that world.
        long sleeping = world.getPlayers().stream()
                             .filter(LivingEntity::isSleeping)
                             .count() + 1;
        int total = world.getPlayers().size();

        String format = plugin.getConfig().getString("sleep-notification.format", "%player% is sleeping.");
        format = format.replace("%player%", player.getName())
                       .replace("%current%", String.valueOf(sleeping))
                       .replace("%required%", String.valueOf(total));

        // Colour codes are translated before the text is wrapped in a plain text component, and
        // only players in this world receive it.
        world.sendMessage(Component.text(color(format)));
    }

    // Set Spawn on Bed (ベッドに入った時にリスポーン地点を設定)
    @EventHandler
    public void onBedEnterWorld(PlayerBedEnterEvent event) {
        // Runs for the same bed event as onSleep but has its own switch, which is off unless set.
        if (!plugin.getConfig().getBoolean("bed-world-settings.enabled", false)) return;

        Player player = event.getPlayer();
        World world = player.getWorld();
        String worldName = world.getName();

        // Opt-in per world, keyed by the exact world name, for example
        // bed-world-settings.worlds.world_nether: true; an unlisted world reads false and nothing
        // happens.
        boolean allowSleep = plugin.getConfig().getBoolean("bed-world-settings.worlds." + worldName, false);

        if (allowSleep) {
            Block bed = event.getBed();
            player.setBedSpawnLocation(bed.getLocation(), true); // force = true 
            
            // This confirmation text comes from lang.yml, not config.yml.
            String respawnMsg = plugin.getLangConfig().getString("respawn-set", "&aRespawn point has been set!");
            player.sendMessage(color(respawnMsg));
        }
    }

    /**
     * Infinite Liquid Flow (無限水・無限溶岩)
     * config.yml で明示的に有効化する必要があります
     */
    @EventHandler
    public void onLiquidFlow(BlockFromToEvent event) {
        if (!plugin.getConfig().getBoolean("infinite-liquid.enabled", false)) return;

        // Only a destination that is already water or lava is touched; a flow into air or any
        // other block leaves the event unchanged.
        Block toBlock = event.getToBlock();
        Material material = toBlock.getType();

        // The liquid block that the flow reaches becomes a source block of that liquid.
        if (material == Material.WATER) {
            if (plugin.getConfig().getBoolean("infinite-liquid.water", true)) {
                toBlock.setType(material);
            }
        }
        // 溶岩の場合
        else if (material == Material.LAVA) {
            // Lava refilling defaults to off even when the feature is enabled, while water
            // defaults to on.
            if (plugin.getConfig().getBoolean("infinite-liquid.lava", false)) {
                toBlock.setType(material);
            }
        }
    }

    /**
     * Turns & codes into section-sign colour codes, so "&aHi" becomes a green "Hi"; text without
     * codes passes through unchanged.
     */
    private String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
