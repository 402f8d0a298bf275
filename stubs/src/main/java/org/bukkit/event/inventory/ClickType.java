// Stand-in for the Bukkit API type, for building and testing QuateRo without a server.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT,
    RIGHT,
    SHIFT_LEFT,
    SHIFT_RIGHT,
    NUMBER_KEY,
    SWAP_OFFHAND,
    DOUBLE_CLICK,
    MIDDLE
}
