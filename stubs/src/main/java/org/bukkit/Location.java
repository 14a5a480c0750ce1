// Stand-in for the server's API: a spot in a world.
package org.bukkit;

public record Location(World world, double x, double y, double z) {
}
