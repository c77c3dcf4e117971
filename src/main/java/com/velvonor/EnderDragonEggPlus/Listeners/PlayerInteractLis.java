/*
 * Turns clicks on a dragon egg block into egg manager actions, where a left click tries to pick
 * the egg up and a right click shows its details. The event is cancelled first, so the game's own
 * handling of the click does not run.
 */
package com.velvonor.EnderDragonEggPlus.Listeners;

import com.velvonor.EnderDragonEggPlus.Managers.EggManager;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class PlayerInteractLis implements Listener {

    private EggManager manager;

    public PlayerInteractLis(EggManager manager) {
        this.manager = manager;
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerInteract(PlayerInteractEvent ev) {
        // Skips clicks another listener already denied for the block or the held item, as well as
        // fully cancelled ones; at MONITOR priority those verdicts are final.
        if (ev.isCancelled() || ev.useInteractedBlock() == Event.Result.DENY || ev.useItemInHand() == Event.Result.DENY) {
            return;
        }

        Action a = ev.getAction();
        boolean isRight = false;

        // The assignment inside the test sets isRight: LEFT_CLICK_BLOCK keeps it false,
        // RIGHT_CLICK_BLOCK makes it true, and every other action, such as clicks in the air or
        // physical triggers, returns.
        if (a != Action.LEFT_CLICK_BLOCK) {
            if ((isRight = a == Action.RIGHT_CLICK_BLOCK) == false) {
                return;
            }
        }

        Block block = ev.getClickedBlock();

        if (block != null && block.getType() == Material.DRAGON_EGG) {
            ev.setCancelled(true);

            if (!isRight) {
                this.manager.leftClickEgg(ev.getPlayer(), block);
            } else {
                this.manager.rightClickEgg(ev.getPlayer(), block.getLocation());
            }
        }
    }
}
