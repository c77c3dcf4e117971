// Stand-in of the Bukkit API (stubs/): not the real server.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends Event {
    private final Block placed;
    private final ItemStack itemInHand;
    private final Player player;

    /**
     * The replaced state, the block against and canBuild are dropped here, though Bukkit keeps
     * them for its getters.
     */
    public BlockPlaceEvent(Block placed, BlockState replaced, Block against, ItemStack itemInHand, Player player, boolean canBuild) {
        this.placed = placed;
        this.itemInHand = itemInHand;
        this.player = player;
    }

    public Block getBlock() {
        return placed;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public Player getPlayer() {
        return player;
    }
}
