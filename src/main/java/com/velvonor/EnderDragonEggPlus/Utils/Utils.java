/*
 * Static helpers that turn block positions into the text "worldUUID;x;y;z" and back, parse UUIDs
 * without throwing, and make a one-item dragon egg stack. locationFromString builds on getUUID and
 * LiteLocation. It returns null, rather than throwing, for malformed text or an unloaded world.
 */
package com.velvonor.EnderDragonEggPlus.Utils;

import com.velvonor.EnderDragonEggPlus.Objects.LiteLocation;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public class Utils {

    /**
     * Null when the text is not a UUID.
     */
    public static UUID getUUID(String s) {
        try {
            return UUID.fromString(s);
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    /**
     * The block position as "worldUUID;x;y;z", the form locationFromString reads.
     */
    public static String locationToString(Location loc) {
        return locationToString(new LiteLocation(loc));
    }

    public static String locationToString(LiteLocation loc) {
        return loc.getWorld() + ";" + loc.getX() + ";" + loc.getY() + ";" + loc.getZ();
    }

    /**
     * Null when the text is unreadable or its world is not loaded.
     */
    public static Location locationFromString(String s) {
        // Null text counts as zero parts and fails the length check, as "abc;1;2" does with its
        // three parts.
        String[] parts = s == null ? new String[0] : s.split(";");
        UUID world = parts.length == 4 ? getUUID(parts[0]) : null;
        // The world is checked before the numbers are parsed, because getLocation looks it up by
        // UUID.
        if (world == null || Bukkit.getWorld(world) == null) {
            return null;
        }
        try {
            // A coordinate past the int range, such as 99999999999, throws NumberFormatException
            // here and gives null.
            return LiteLocation.getLocation(new LiteLocation(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]), world));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static ItemStack getEggItem() {
        return new ItemStack(Material.DRAGON_EGG, 1);
    }

    public static boolean isChunkForceLoaded(World world, int x, int z) {
        return world.isChunkForceLoaded(x, z);
    }
}
