// Stand-in for the Bukkit API type, for building and testing QuateRo without a server.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
}
