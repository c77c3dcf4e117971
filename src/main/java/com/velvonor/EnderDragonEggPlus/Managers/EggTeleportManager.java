/*
 * Moves a dragon egg to a random column whose x and z each lie within the configured teleport
 * range of the world origin, not of the egg's old spot. If the target chunk is loaded or
 * force-loaded, the egg is placed on the column's highest block at once, with obsidian put under
 * it when that block is air. Otherwise the target is queued, and onChunkLoad places the egg when
 * the matching chunk is loaded. The old block is cleared to air in both cases.
 */
package com.velvonor.EnderDragonEggPlus.Managers;

import com.velvonor.EnderDragonEggPlus.Config.ConfigSettings;
import com.velvonor.EnderDragonEggPlus.Objects.EggObject;
import com.velvonor.EnderDragonEggPlus.Objects.LiteLocation;
import com.velvonor.EnderDragonEggPlus.Utils.Utils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

public class EggTeleportManager {
    /**
     * Targets whose chunks were not loaded at teleport time; each stays here until onChunkLoad
     * places its egg.
     */
    private HashSet<LiteLocation> toGenerate = new HashSet<>();

    public EggTeleportManager() {
    }

    public LiteLocation teleport(Location loc, Random random, EggObject e){
        World world = loc.getWorld();
        LiteLocation toTeleport = getRandomLocation(world, random, ConfigSettings.getTeleportRange());
        // Shifting right by 4 turns a block coordinate into a chunk coordinate: x 17 gives chunk 1
        // and x -1 gives chunk -1.
        if(!world.isChunkLoaded(toTeleport.getX() >> 4, toTeleport.getZ() >> 4) && !Utils.isChunkForceLoaded(world, toTeleport.getX() >> 4, toTeleport.getZ() >> 4)){
            toGenerate.add(toTeleport);
        }else{
            Location to = LiteLocation.getLocation(toTeleport);
            // The stored y is always 0, so the egg's height comes from the top block of the
            // column.
            to = to.getWorld().getHighestBlockAt(to).getLocation();
            to.getBlock().setType(Material.DRAGON_EGG);
            Block under = to.clone().subtract(0,1, 0).getBlock();
            if(under.getType() == Material.AIR) under.setType(Material.OBSIDIAN);
        }
        loc.getBlock().setType(Material.AIR);
        // The target is returned even when placement is deferred, so the caller can get it before
        // the egg exists.
        return toTeleport;
    }
    private LiteLocation getRandomLocation(World w, Random random, int rad){
        // nextInt(2*rad+1) gives 0..2rad, and subtracting rad makes it -rad..rad; rad 100 gives
        // -100..100, and rad 0 always gives 0.
        int x = random.nextInt((rad*2)+1)-rad;
        int z = random.nextInt((rad*2)+1)-rad;
        return new LiteLocation(x, 0, z, w.getUID());
    }
    public void onChunkLoad(Chunk c){
        if(toGenerate.isEmpty()) return;
        Iterator<LiteLocation> it = toGenerate.iterator();
        UUID uuid = c.getWorld().getUID();
        int x = c.getX(), z = c.getZ();
        LiteLocation loc;
        while(it.hasNext()){
            loc = it.next();
            // Both the chunk coordinates and the world UID must match, because the same chunk
            // coordinates exist in every world.
            if(loc.getX()>>4 == x && loc.getZ()>>4 == z && uuid.equals(loc.getWorld())){
                Location to = LiteLocation.getLocation(loc);
                to = to.getWorld().getHighestBlockAt(to).getLocation();
                to.getBlock().setType(Material.DRAGON_EGG);
                Block under = to.clone().subtract(0,1, 0).getBlock();
                if(under.getType() == Material.AIR) under.setType(Material.OBSIDIAN);
                // Removing through the iterator drops placed targets while the loop runs without a
                // concurrent modification error.
                it.remove();
            }
        }
    }
}
