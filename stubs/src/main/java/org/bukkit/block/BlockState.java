// Stand-in of the Bukkit API (stubs/): not the real server.
package org.bukkit.block;

/**
 * What a block was before a change; nothing here reads it back.
 */
public class BlockState {
}
