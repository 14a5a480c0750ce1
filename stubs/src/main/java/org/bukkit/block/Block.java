// Stand-in for the server's API: a block with its type and liquid level (0 is a source).
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
    private final Location location;
    private Material type;
    public int level;

    public Block(Material type, int level, Location location) {
        this.type = type;
        this.level = level;
        this.location = location;
    }

    public Material getType() { return type; }

    public Location getLocation() { return location; }

    public void setType(Material type) {
        this.type = type;
        this.level = 0;
    }
}
