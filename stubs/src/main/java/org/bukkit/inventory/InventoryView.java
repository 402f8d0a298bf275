// Stand-in for the Bukkit API type, for building and testing QuateRo without a server.
package org.bukkit.inventory;

import org.bukkit.entity.*;

public abstract class InventoryView {

    public abstract Inventory getTopInventory();

    public abstract Inventory getBottomInventory();

    public abstract HumanEntity getPlayer();

    public abstract String getTitle();
}
