// Stand-in host (stubs/): runs plug-ins from plugins/ and reads console lines from standard input. Not the real server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * One action a line: join, quit, place, click, sneak, hurt, drop, store, kill, burn, update, cmd,
 * inv, block, wait, stop; any other line is a command run by the console.
 */
public class Host {
    private final Server server;

    public Host(File folder) throws IOException {
        this.server = new Server(folder);
    }

    public Server getServer() {
        return server;
    }

    public static void main(String[] args) throws IOException {
        Host host = new Host(new File("."));
        host.server.getPluginManager().loadPlugins(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        boolean running = true;
        while (running && (line = in.readLine()) != null) {
            running = host.execute(line);
        }
        if (running) {
            host.server.stop();
        }
        System.exit(0);
    }

    /** Runs one line; false once the server has stopped. */
    public boolean execute(String line) throws IOException {
        String[] a = line.trim().split("\\s+");
        try {
            switch (a[0]) {
                case "":
                    break;
                case "join":
                    join(server.getOrCreatePlayer(a[1]));
                    break;
                case "quit":
                    quit(online(a[1]));
                    break;
                case "place":
                    place(online(a[1]), block(a, 2));
                    break;
                case "click":
                    if (!a[2].matches("left|right")) {
                        throw new IllegalArgumentException("left or right, not " + a[2]);
                    }
                    call(new PlayerInteractEvent(online(a[1]), a[2].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK, block(a, 3)));
                    break;
                case "sneak":
                    Player sneaker = online(a[1]);
                    call(new PlayerToggleSneakEvent(sneaker, !sneaker.isSneaking()));
                    sneaker.setSneaking(!sneaker.isSneaking());
                    System.out.println(sneaker.getName() + (sneaker.isSneaking() ? " sneaks" : " stands up"));
                    break;
                case "hurt":
                    Player hurt = online(a[1]);
                    System.out.println(hurt.getName() + (call(new EntityDamageEvent(hurt)) ? " takes no damage" : " is hurt"));
                    break;
                case "drop":
                    drop(online(a[1]));
                    break;
                case "store":
                    if (a.length > 2 && !a[2].matches("[1-9]")) {
                        throw new IllegalArgumentException("a key from 1 to 9, not " + a[2]);
                    }
                    store(online(a[1]), a.length > 2 ? Integer.parseInt(a[2]) - 1 : -1);
                    break;
                case "kill":
                    kill(online(a[1]));
                    break;
                case "burn":
                    burn(block(a, 1));
                    break;
                case "update":
                    update(block(a, 1));
                    break;
                case "cmd":
                    server.dispatchCommand(online(a[1]), line.trim().split("\\s+", 3)[2]);
                    break;
                case "inv":
                    System.out.println(a[1] + ": " + online(a[1]).getInventory());
                    break;
                case "block":
                    Block block = block(a, 1);
                    System.out.println(block.getLocation() + ": " + block.getType() + itemsAt(block));
                    break;
                case "wait":
                    for (int i = 0; i < 20 * Integer.parseInt(a[1]); i++) {
                        server.getScheduler().tick();
                    }
                    break;
                case "stop":
                    server.stop();
                    return false;
                default:
                    server.dispatchCommand(server.getConsoleSender(), line);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            System.out.println("Usage error in '" + line.trim() + "': " + e.getMessage());
        }
        return true;
    }

    /** Calls the event and tells whether a listener cancelled it. */
    private boolean call(Event event) {
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    private Player online(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " is online");
        }
        return player;
    }

    private Block block(String[] a, int from) {
        return server.getWorld().getBlockAt(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    /** Items lie at block positions. */
    private List<Item> itemsOn(Block block) {
        return server.getWorld().getItems().stream().filter(i -> i.getLocation().distanceSquared(block.getLocation()) == 0).collect(Collectors.toList());
    }

    private String itemsAt(Block block) {
        List<String> items = itemsOn(block).stream().map(i -> i.getItemStack().toString()).collect(Collectors.toList());
        return items.isEmpty() ? "" : ", lying there: " + items;
    }

    /** At spawn the first time, else where the player left; loads that chunk first. */
    private void join(Player player) {
        if (player.isOnline()) {
            throw new IllegalArgumentException(player.getName() + " is online already");
        }
        player.setOnline(true);
        player.teleport(player.getLocation());
        System.out.println(player.getName() + " joined the game");
        call(new PlayerJoinEvent(player));
    }

    private void quit(Player player) {
        call(new PlayerQuitEvent(player));
        player.setOnline(false);
        player.setSneaking(false);
        System.out.println(player.getName() + " left the game");
    }

    /** The first stack of the inventory; unless cancelled, the block takes it and one item is used. */
    private void place(Player player, Block block) {
        // The first inventory stack is placed; a real server places from the item in the player's
        // hand.
        Iterator<ItemStack> stacks = player.getInventory().iterator();
        ItemStack item = stacks.hasNext() ? stacks.next() : null;
        if (item == null || !item.getType().isBlock() || block.getType() != Material.AIR) {
            System.out.println(player.getName() + " cannot place " + (item == null ? "nothing" : item.getType()) + " at " + block.getLocation());
            return;
        }
        if (call(new BlockPlaceEvent(block, block.getState(), block.getLocation().subtract(0, 1, 0).getBlock(), item, player, true))) {
            System.out.println(player.getName() + "'s placing is refused");
            return;
        }
        block.setType(item.getType());
        player.getInventory().takeOne(item);
        System.out.println(player.getName() + " placed " + item.getType() + " at " + block.getLocation());
    }

    /** One item of the first stack; unless cancelled it lies at the player's block. */
    private void drop(Player player) {
        Iterator<ItemStack> stacks = player.getInventory().iterator();
        if (!stacks.hasNext()) {
            throw new IllegalArgumentException(player.getName() + " has nothing to drop");
        }
        ItemStack stack = stacks.next();
        // The item lies at the corner of the player's block at once; a real server throws a
        // dropped item from the player's eye height.
        Item item = new Item(new ItemStack(stack.getType(), 1), player.getLocation().getBlock().getLocation());
        if (call(new PlayerDropItemEvent(player, item))) {
            System.out.println(player.getName() + "'s drop is refused");
            return;
        }
        player.getInventory().takeOne(stack);
        server.getWorld().getItems().add(item);
        System.out.println(player.getName() + " dropped " + item.getItemStack() + " at " + item.getLocation());
    }

    /**
     * With a chest open, clicks the first egg stack, or hovers an empty chest slot and presses the
     * number key of a hotbar slot; unless cancelled that stack moves into the chest.
     */
    private void store(Player player, int hotbarButton) {
        PlayerInventory inventory = player.getInventory();
        int slot = hotbarButton;
        for (int s = 0; slot < 0 && s < 36; s++) {
            ItemStack stack = inventory.getItem(s);
            slot = stack != null && stack.getType() == Material.DRAGON_EGG ? s : -1;
        }
        ItemStack stack = slot < 0 ? null : inventory.getItem(slot);
        if (stack == null) {
            throw new IllegalArgumentException(player.getName() + " has nothing to store there");
        }
        player.openInventory(new InventoryView(InventoryType.CHEST));
        if (call(new InventoryClickEvent(player, hotbarButton < 0 ? stack : null, hotbarButton))) {
            System.out.println(player.getName() + "'s click is refused");
        } else {
            inventory.setItem(slot, null);
            System.out.println(player.getName() + " stored " + stack + " in the chest");
        }
        player.openInventory(new InventoryView(InventoryType.CRAFTING));
    }

    /** The inventory is the drops; then it empties and the drops lie where the player died. */
    private void kill(Player player) {
        List<ItemStack> drops = new ArrayList<>();
        player.getInventory().forEach(s -> drops.add(new ItemStack(s.getType(), s.getAmount())));
        System.out.println(player.getName() + " died");
        call(new PlayerDeathEvent(player, drops));
        player.getInventory().clear();
        drops.forEach(d -> server.getWorld().getItems().add(new Item(d, player.getLocation().getBlock().getLocation())));
    }

    /** Each item lying there takes damage; those not cancelled burn away. */
    private void burn(Block block) {
        for (Item item : itemsOn(block)) {
            boolean saved = call(new EntityDamageEvent(item));
            if (!saved) {
                server.getWorld().getItems().remove(item);
            }
            System.out.println(item.getItemStack() + (saved ? " does not burn" : " burns away"));
        }
    }

    /** Unless cancelled, an egg with air below falls to the ground. */
    private void update(Block block) {
        if (call(new BlockPhysicsEvent(block)) || block.getType() != Material.DRAGON_EGG) {
            System.out.println(block.getLocation() + ": " + block.getType() + " stays");
            return;
        }
        // The egg lands within this call; on a real server an unsupported dragon egg falls as a
        // falling block entity over later ticks.
        Location to = block.getLocation();
        while (to.getBlockY() > World.MIN_HEIGHT && to.clone().subtract(0, 1, 0).getBlock().getType() == Material.AIR) {
            to.subtract(0, 1, 0);
        }
        block.setType(Material.AIR);
        to.getBlock().setType(Material.DRAGON_EGG);
        System.out.println("the egg at " + block.getLocation() + " is now at " + to);
    }
}
