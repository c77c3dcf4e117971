// Stand-in of the Bukkit API (stubs/): not the real server.
package org.bukkit;

/**
 * A 16 by 16 column of the world, by chunk coordinates.
 */
public class Chunk {
    private final World world;
    private final int x, z;

    public Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }
}
