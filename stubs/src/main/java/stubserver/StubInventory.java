// Stand-in inventory for the stand-in server: a row of slots with a title; inventories are equal only to themselves.
package stubserver;

import java.util.*;

import org.bukkit.inventory.*;

public class StubInventory implements Inventory {

    private static final int MAX_STACK = 64;

    final String title;
    private final ItemStack[] items;

    public StubInventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    @Override
    public int getSize() { return items.length; }

    @Override
    public ItemStack getItem(int index) { return items[index]; }

    /** Keeps a copy; air, an amount of 0 or null empty the slot. */
    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType().isAir() || item.getAmount() <= 0 ? null : item.clone();
    }

    /** Fills similar stacks up to 64 first, then empty slots; returns what did not fit, by argument index. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < add.length; i++) {
            int rest = add[i].getAmount();
            for (int pass = 0; pass < 2; pass++) {
                for (int slot = 0; slot < items.length && rest > 0; slot++) {
                    if (pass == 1 && items[slot] == null) {
                        items[slot] = add[i].clone();
                        items[slot].setAmount(0);
                    } else if (!add[i].isSimilar(items[slot])) {
                        continue;
                    }
                    int moved = Math.max(0, Math.min(rest, MAX_STACK - items[slot].getAmount()));
                    items[slot].setAmount(items[slot].getAmount() + moved);
                    rest -= moved;
                }
            }
            putRest(left, i, add[i], rest);
        }
        return left;
    }

    /** Takes up to the amounts given, across stacks; returns what was not found, by argument index. */
    @Override
    public HashMap<Integer, ItemStack> removeItem(ItemStack... remove) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < remove.length; i++) {
            int rest = remove[i].getAmount();
            for (int slot = 0; slot < items.length && rest > 0; slot++) {
                if (remove[i].isSimilar(items[slot])) {
                    int taken = Math.min(rest, items[slot].getAmount());
                    items[slot].setAmount(items[slot].getAmount() - taken);
                    rest -= taken;
                    if (items[slot].getAmount() <= 0) {
                        items[slot] = null;
                    }
                }
            }
            putRest(left, i, remove[i], rest);
        }
        return left;
    }

    private static void putRest(HashMap<Integer, ItemStack> left, int index, ItemStack item, int rest) {
        if (rest > 0) {
            ItemStack copy = item.clone();
            copy.setAmount(rest);
            left.put(index, copy);
        }
    }

    @Override
    public ItemStack[] getContents() { return items.clone(); }

    static class Own extends StubInventory implements PlayerInventory {

        Own() {
            super(36, "Inventory");
        }
    }
}
