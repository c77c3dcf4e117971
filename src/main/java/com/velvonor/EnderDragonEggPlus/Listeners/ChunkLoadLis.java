/*
 * Passes every loaded chunk straight to the egg teleport manager, adding no filtering or state of
 * its own.
 */
package com.velvonor.EnderDragonEggPlus.Listeners;

import com.velvonor.EnderDragonEggPlus.Managers.EggTeleportManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkLoadEvent;

public class ChunkLoadLis implements Listener {

    private EggTeleportManager teleportManager;

    public ChunkLoadLis(EggTeleportManager teleportManager) {
        this.teleportManager = teleportManager;
    }

    @EventHandler
    public void onChunkLoad(ChunkLoadEvent ev) {
        this.teleportManager.onChunkLoad(ev.getChunk());
    }
}
