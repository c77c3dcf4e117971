// Stand-in of the Bukkit API (stubs/): not the real server.
package org.bukkit;

/**
 * The few materials this host's world and commands know.
 */
public enum Material {
    AIR(true), STONE(true), OBSIDIAN(true), DRAGON_EGG(true), DIAMOND(false), EMERALD(false);

    private final boolean block;

    Material(boolean block) {
        this.block = block;
    }

    public boolean isBlock() {
        return block;
    }
}
