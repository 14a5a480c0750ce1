// Stand-in for the server's API.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public record BlockFromToEvent(Block getToBlock) {
}
