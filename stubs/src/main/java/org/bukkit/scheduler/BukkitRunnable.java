// Stand-in for the server's API: a timer run by the stand-in server's ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private long due;
    private long period;

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.due = delay;
        this.period = period;
        plugin.getServer().tasks.add(this);
    }

    /** Called each tick. */
    public void tick() {
        if (--due <= 0) {
            due = period;
            run();
        }
    }
}
