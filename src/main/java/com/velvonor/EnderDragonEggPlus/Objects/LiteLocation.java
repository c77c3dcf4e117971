/*
 * Holds a whole-block position and a world UUID as an immutable value. equals and hashCode compare
 * all four fields, so two Locations in the same block make matching map keys. The Location
 * constructor drops the fraction, and getLocation turns the value back into a Location at the
 * block's corner.
 */
package com.velvonor.EnderDragonEggPlus.Objects;

import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * A block position and the UUID of its world. Two are equal when both are, so it can key the egg
 * maps.
 */
public class LiteLocation {
    private final int x, y, z;
    private final UUID world;

    public LiteLocation(Location loc) {
        // getBlockX floors, so x = -0.5 gives -1, not 0.
        this(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ(), loc.getWorld().getUID());
    }

    public LiteLocation(int x, int y, int z, UUID world) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.world = world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public UUID getWorld() {
        return world;
    }

    public static Location getLocation(LiteLocation loc) {
        // Bukkit.getWorld gives null for a world that is not loaded, and the Location then has no
        // world.
        return new Location(Bukkit.getWorld(loc.world), loc.x, loc.y, loc.z);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LiteLocation)) {
            return false;
        }
        LiteLocation l = (LiteLocation) o;
        return x == l.x && y == l.y && z == l.z && world.equals(l.world);
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, z, world);
    }
}
