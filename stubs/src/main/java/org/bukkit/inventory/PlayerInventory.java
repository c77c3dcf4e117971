// Stand-in of the Bukkit API (stubs/): not the real server.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Material;

/**
 * A player's stacks, with no slot or stack size limit.
 */
public class PlayerInventory implements Iterable<ItemStack> {
    private final List<ItemStack> stacks = new ArrayList<>();

    /** Each stack joins the first of its type, or is copied into a new one; empty stacks are ignored. */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            if (item.getAmount() <= 0) {
                continue;
            }
            ItemStack same = stacks.stream().filter(s -> s.getType() == item.getType()).findFirst().orElse(null);
            if (same != null) {
                same.setAmount(same.getAmount() + item.getAmount());
            } else {
                stacks.add(new ItemStack(item.getType(), item.getAmount()));
            }
        }
    }

    public void remove(Material type) {
        stacks.removeIf(s -> s.getType() == type);
    }

    /** Takes one item off the stack, dropping the stack when it is used up. */
    public void takeOne(ItemStack stack) {
        stack.setAmount(stack.getAmount() - 1);
        if (stack.getAmount() <= 0) {
            stacks.remove(stack);
        }
    }

    public void clear() {
        stacks.clear();
    }

    @Override
    public Iterator<ItemStack> iterator() {
        return stacks.iterator();
    }

    @Override
    public String toString() {
        return stacks.isEmpty() ? "empty" : stacks.toString();
    }
}
