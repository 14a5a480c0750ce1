// Stand-in for the server's API.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

/**
 * Unlike the server's event, this carries no drops or dropped experience.
 */
public class PlayerDeathEvent {
    private final Player player;
    private String message;

    public PlayerDeathEvent(Player player, String message) {
        this.player = player;
        this.message = message;
    }

    public Player getEntity() { return player; }

    public String getDeathMessage() { return message; }

    public void setDeathMessage(String message) { this.message = message; }
}
