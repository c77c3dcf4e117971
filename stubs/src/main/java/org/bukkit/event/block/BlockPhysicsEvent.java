// Stand-in of the Bukkit API (stubs/): not the real server.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public class BlockPhysicsEvent extends Event {
    private final Block block;

    public BlockPhysicsEvent(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }
}
