// Stand-in of the Bukkit API (stubs/): not the real server.
package org.bukkit.block;

import org.bukkit.Material;

/**
 * What a block was when the snapshot was taken.
 */
public class BlockState {
    private final Material type;

    public BlockState(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }
}
