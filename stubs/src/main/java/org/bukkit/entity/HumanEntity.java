// Stand-in for the Bukkit API type, for building and testing QuateRo without a server.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.command.*;
import org.bukkit.inventory.*;

public interface HumanEntity extends CommandSender, InventoryHolder {

    UUID getUniqueId();

    @Override
    PlayerInventory getInventory();

    InventoryView openInventory(Inventory inventory);

    InventoryView getOpenInventory();

    void closeInventory();

    ItemStack getItemOnCursor();

    void setItemOnCursor(ItemStack item);
}
