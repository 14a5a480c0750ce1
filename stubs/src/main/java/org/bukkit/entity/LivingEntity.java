// Stand-in for the server's API.
package org.bukkit.entity;

public class LivingEntity {
    public boolean sleeping;

    public boolean isSleeping() { return sleeping; }
}
