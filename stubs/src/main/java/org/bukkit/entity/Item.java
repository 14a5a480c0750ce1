// Stand-in for the server's API: a dropped item, aged by the stand-in server's ticks.
package org.bukkit.entity;

import org.bukkit.World;

public class Item {
    private final World world;
    public int ticksLived;

    public Item(World world) { this.world = world; }

    public int getTicksLived() { return ticksLived; }

    public void remove() { world.items.remove(this); }
}
