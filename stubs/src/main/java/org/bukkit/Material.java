// Stand-in for the server's API: the block types the stand-in server uses.
package org.bukkit;

public enum Material {
    WATER, LAVA, RED_BED
}
