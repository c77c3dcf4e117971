// Stand-in of the Bukkit API (stubs/): not the real server.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.bukkit.Material;

/**
 * A player's 36 slots, 0 to 8 being the hotbar; a stack holds up to 64 items.
 */
public class PlayerInventory implements Iterable<ItemStack> {
    private static final int MAX_STACK = 64;
    private final ItemStack[] slots = new ItemStack[36];

    /**
     * Each stack tops up those of its type, then fills empty slots; what does not fit is returned,
     * keyed by its argument's index.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            Material type = items[i].getType();
            int amount = items[i].getAmount();
            for (boolean empty : new boolean[]{false, true}) {
                for (int s = 0; s < slots.length && amount > 0; s++) {
                    if (empty ? slots[s] == null : slots[s] != null && slots[s].getType() == type) {
                        if (empty) {
                            slots[s] = new ItemStack(type, 0);
                        }
                        int put = Math.min(amount, MAX_STACK - slots[s].getAmount());
                        slots[s].setAmount(slots[s].getAmount() + put);
                        amount -= put;
                    }
                }
            }
            if (amount > 0) {
                left.put(i, new ItemStack(type, amount));
            }
        }
        return left;
    }

    public ItemStack getItem(int index) {
        return slots[index];
    }

    public void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    public void remove(Material type) {
        for (int s = 0; s < slots.length; s++) {
            if (slots[s] != null && slots[s].getType() == type) {
                slots[s] = null;
            }
        }
    }

    /** Takes one item off the stack, emptying its slot when it is used up. */
    public void takeOne(ItemStack stack) {
        stack.setAmount(stack.getAmount() - 1);
        for (int s = 0; s < slots.length; s++) {
            if (slots[s] == stack && stack.getAmount() <= 0) {
                slots[s] = null;
            }
        }
    }

    public void clear() {
        Arrays.fill(slots, null);
    }

    /** The stacks, in slot order, without the empty slots. */
    @Override
    public Iterator<ItemStack> iterator() {
        return Arrays.stream(slots).filter(Objects::nonNull).iterator();
    }

    @Override
    public String toString() {
        String stacks = Arrays.toString(Arrays.stream(slots).filter(Objects::nonNull).toArray());
        return stacks.equals("[]") ? "empty" : stacks;
    }
}
