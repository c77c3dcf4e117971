// Stand-in of the Bukkit API (stubs/): not the real server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Fired before the player's sneak state changes to isSneaking.
 */
public class PlayerToggleSneakEvent extends PlayerEvent {
    private final boolean sneaking;

    public PlayerToggleSneakEvent(Player player, boolean isSneaking) {
        super(player);
        this.sneaking = isSneaking;
    }

    public boolean isSneaking() {
        return sneaking;
    }
}
