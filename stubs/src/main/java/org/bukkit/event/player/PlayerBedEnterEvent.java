// Stand-in for the server's API.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Unlike the server's event, this cannot be cancelled.
 */
public record PlayerBedEnterEvent(Player getPlayer, Block getBed, BedEnterResult getBedEnterResult) {
    public enum BedEnterResult { OK, NOT_POSSIBLE_HERE, NOT_POSSIBLE_NOW, TOO_FAR_AWAY, NOT_SAFE, OTHER_PROBLEM }
}
