// Stand-in for the Bukkit API type, for building and testing QuateRo without a server.
package org.bukkit.inventory;

import java.util.*;

public interface Inventory {

    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    HashMap<Integer, ItemStack> removeItem(ItemStack... items);

    ItemStack[] getContents();
}
