// Stand-in for the server's API: an online player, whose messages the stand-in server prints.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends LivingEntity implements CommandSender {
    private final String name;
    private final World world;
    private final int ping;
    private final boolean playedBefore;
    private Location bedSpawn;
    public boolean op;

    public Player(String name, World world, int ping, boolean playedBefore) {
        this.name = name;
        this.world = world;
        this.ping = ping;
        this.playedBefore = playedBefore;
    }

    public String getName() { return name; }

    public World getWorld() { return world; }

    public int getPing() { return ping; }

    public boolean hasPlayedBefore() { return playedBefore; }

    /**
     * Only op decides this, unlike Bukkit, which checks the named permission against its default
     * and any attachments.
     */
    public boolean hasPermission(String permission) { return op; }

    public void sendMessage(String message) { Bukkit.server.out.println("[" + name + "] " + message); }

    public Location getBedSpawnLocation() { return bedSpawn; }

    public void setBedSpawnLocation(Location location, boolean force) { bedSpawn = location; }
}
