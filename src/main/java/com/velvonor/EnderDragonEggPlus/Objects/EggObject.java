/*
 * Holds one placed egg's owner, id and location, plus two counters that callers step down:
 * aliveTime and pickupCooldown. A new egg starts its cooldown from the configured value. An egg
 * rebuilt after a reload starts at -1, which allows pickup at once and is never decremented
 * further.
 */
package com.velvonor.EnderDragonEggPlus.Objects;

import com.velvonor.EnderDragonEggPlus.Config.ConfigSettings;

import java.util.UUID;

import org.bukkit.Location;

public class EggObject {
    private String ownerName;
    private UUID owner, eggId;
    private Location location;
    private int aliveTime, pickupCooldown;

    public EggObject(String ownerName, UUID eggId, UUID owner, Location location, int aliveTime, boolean onReload) {
        this.ownerName = ownerName;
        this.eggId = eggId;
        this.owner = owner;
        this.location = location;
        this.aliveTime = aliveTime;
        // A reloaded egg gets -1, so it can be picked up without waiting.
        this.pickupCooldown = !onReload ? ConfigSettings.getPickupEggCooldown() : -1;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public UUID getOwner() {
        return owner;
    }

    public UUID getEggId() {
        return eggId;
    }

    public Location getLocation() {
        return location;
    }

    public int getAliveTime() {
        return aliveTime;
    }

    public void resetAliveTime(int aliveTime){
        this.aliveTime = aliveTime;
    }

    public int decrementAliveTime(){
        // Returns the value from before the decrement: aliveTime 5 returns 5 and leaves 4.
        return aliveTime--;
    }

    public void decrementPickupCooldown(){
        // A cooldown of 0 still steps to -1; after that a negative value stays put.
        if(pickupCooldown < 0) return;
        --pickupCooldown;
    }
    // A cooldown of zero or below (such as -1 after a reload) allows pickup
    public boolean canBePickedUp(){
        if(pickupCooldown <= 0) return true;
        return false;
    }
    public int getCooldown(){
        return pickupCooldown;
    }
    public void resetCooldown(){
        // Restarts the cooldown from the current config value, making the egg unpickable again
        // while that value is above zero.
        pickupCooldown = ConfigSettings.getPickupEggCooldown();
    }
}
