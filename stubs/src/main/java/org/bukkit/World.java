// Stand-in of the Bukkit API (stubs/): not the real server.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.event.world.ChunkLoadEvent;

/**
 * A flat world: solid ground at y 63 and below, air above. Blocks that differ from the ground are
 * kept in blocks.txt in the world's folder across restarts. The chunks around spawn are force-loaded;
 * any other chunk loads when a player arrives in it.
 */
public class World {
    public static final int MIN_HEIGHT = -64, GROUND = 63;
    private final String name;
    private final UUID uid;
    private final File file;
    private final Map<List<Integer>, Material> blocks = new HashMap<>();
    private final Set<List<Integer>> loadedChunks = new HashSet<>(), forceLoadedChunks = new HashSet<>();
    private final List<Item> items = new ArrayList<>();

    public World(String name, File folder) throws IOException {
        this.name = name;
        // Derived from the name, so the id stays the same across restarts.
        this.uid = UUID.nameUUIDFromBytes(name.getBytes());
        this.file = new File(folder, "blocks.txt");
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                forceLoadedChunks.add(List.of(x, z));
            }
        }
        loadedChunks.addAll(forceLoadedChunks);
        if (file.exists()) {
            for (String line : Files.readAllLines(file.toPath())) {
                String[] w = line.split(" ");
                setType(Integer.parseInt(w[0]), Integer.parseInt(w[1]), Integer.parseInt(w[2]), Material.valueOf(w[3]));
            }
        }
    }

    public String getName() {
        return name;
    }

    public UUID getUID() {
        return uid;
    }

    public int getMaxHeight() {
        return 320;
    }

    public Location getSpawnLocation() {
        return new Location(this, 0, GROUND + 1, 0);
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    /** The highest block of the column that is not air, or the lowest one when all are air. */
    public Block getHighestBlockAt(Location loc) {
        int y = getMaxHeight() - 1;
        while (y > MIN_HEIGHT && getType(loc.getBlockX(), y, loc.getBlockZ()) == Material.AIR) {
            y--;
        }
        return getBlockAt(loc.getBlockX(), y, loc.getBlockZ());
    }

    public boolean isChunkLoaded(int x, int z) {
        return loadedChunks.contains(List.of(x, z));
    }

    public boolean isChunkForceLoaded(int x, int z) {
        return forceLoadedChunks.contains(List.of(x, z));
    }

    /** Loads the chunk holding that block, firing ChunkLoadEvent the first time. */
    public void loadChunkAt(Location loc) {
        int x = loc.getBlockX() >> 4, z = loc.getBlockZ() >> 4;
        if (loadedChunks.add(List.of(x, z))) {
            Bukkit.getPluginManager().callEvent(new ChunkLoadEvent(new Chunk(this, x, z)));
        }
    }

    public Material getType(int x, int y, int z) {
        Material type = blocks.get(List.of(x, y, z));
        return type != null ? type : ground(y);
    }

    public void setType(int x, int y, int z, Material type) {
        if (type == ground(y)) {
            blocks.remove(List.of(x, y, z));
        } else {
            blocks.put(List.of(x, y, z), type);
        }
    }

    private Material ground(int y) {
        return y <= GROUND && y >= MIN_HEIGHT ? Material.STONE : Material.AIR;
    }

    /** Items lying on the ground. */
    public List<Item> getItems() {
        return items;
    }

    /** The item lies at that block. */
    public Item dropItemNaturally(Location loc, ItemStack stack) {
        Item item = new Item(stack, loc.getBlock().getLocation());
        items.add(item);
        return item;
    }

    public void save() throws IOException {
        List<String> lines = new ArrayList<>();
        blocks.forEach((pos, type) -> lines.add(pos.get(0) + " " + pos.get(1) + " " + pos.get(2) + " " + type));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), lines);
    }
}
