/*
 * Scales the hunger exhaustion that players build up by a configured multiplier and leaves other
 * entities untouched; it does nothing unless exhaustion-rate.enabled is true.
 */
package hello;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExhaustionEvent;

public class ExhaustionListener implements Listener {

    private final Main plugin;

    public ExhaustionListener(Main plugin) {
        this.plugin = plugin;
    }

    // Exhaustion Rate (満腹度の消費速度を調整)
    @EventHandler
    public void onExhaustion(EntityExhaustionEvent event) {
        if (!plugin.getConfig().getBoolean("exhaustion-rate.enabled", false)) return;

        if (event.getEntity() instanceof Player) {
            // For example, a multiplier of 0.5 turns an exhaustion of 0.1 into 0.05, halving
            // hunger drain, while 1.0 changes nothing.
            double multiplier = plugin.getConfig().getDouble("exhaustion-rate.multiplier", 1.0);
            float originalExhaustion = event.getExhaustion();
            // Exhaustion値に任意の倍率をかける
            event.setExhaustion((float) (originalExhaustion * multiplier));
        }
    }
}
