// Stand-in of the Bukkit API (stubs/): not the real server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public abstract class Entity {
    private final EntityType type;
    private Location location;

    protected Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location;
    }

    public EntityType getType() {
        return type;
    }

    public World getWorld() {
        return location.getWorld();
    }

    /** A copy: moving it does not move the entity. */
    public Location getLocation() {
        return location.clone();
    }

    /** Moves the entity and loads the chunk it arrives in. */
    public void teleport(Location location) {
        this.location = location.clone();
        location.getWorld().loadChunkAt(location);
    }
}
