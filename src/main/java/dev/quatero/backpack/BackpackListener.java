/*
 * Guards the backpack inventory a player has open and writes it to disk when the view closes or
 * the player leaves. Each inventory handler first checks that the player has a tracked backpack
 * and that the view's top inventory equals that tracked Inventory, so other open inventories pass
 * through untouched. Click filtering splits on raw slot: raw slots below the top inventory's size
 * are backpack slots, and the rest are the player's own inventory.
 */
package dev.quatero.backpack;

import dev.quatero.QuateRo;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/** Prevents exploits in the opened backpack and saves it when closed/quit. */
public final class BackpackListener implements Listener {

    private final QuateRo plugin;

    public BackpackListener(QuateRo plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;

        BackpackManager manager = plugin.getBackpackManager();
        if (!manager.isOpen(player)) return;
        // Without this check, every click in any other inventory would be filtered while a
        // backpack entry is still tracked.
        if (!event.getView().getTopInventory().equals(manager.getOpenInventory(player))) return;

        int topSize = event.getView().getTopInventory().getSize();
        // Raw slots number the top inventory first. With a 27-slot backpack, raw slot 26 is its
        // last slot and 27 is the first slot of the player's inventory. A negative raw slot, a
        // click outside the window, falls through to the bottom-inventory branch.
        boolean topClick = event.getRawSlot() >= 0 && event.getRawSlot() < topSize;

        if (topClick) {
            // Block number keys, offhand swaps, double clicks and middle clicks on the backpack.
            if (event.getClick() == ClickType.NUMBER_KEY
                    || event.getClick() == ClickType.SWAP_OFFHAND
                    || event.getClick() == ClickType.DOUBLE_CLICK
                    || event.getClick() == ClickType.MIDDLE) {
                event.setCancelled(true);
            }
            // Plain pick, place and shift-click inside the backpack are left alone.
            return;
        }

        // Clicking the player's own inventory: block shift-click moves and hotkey tricks,
        // allow normal pick/place here.
        if (event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY
                || event.getClick() == ClickType.NUMBER_KEY
                || event.getClick() == ClickType.SWAP_OFFHAND
                || event.getClick() == ClickType.DOUBLE_CLICK
                || event.getClick() == ClickType.MIDDLE) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onDrag(InventoryDragEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;

        BackpackManager manager = plugin.getBackpackManager();
        if (!manager.isOpen(player)) return;
        if (!event.getView().getTopInventory().equals(manager.getOpenInventory(player))) return;

        int topSize = event.getView().getTopInventory().getSize();
        for (int rawSlot : event.getRawSlots()) {
            if (rawSlot < topSize) {
                return;
            }
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player player)) return;
        BackpackManager manager = plugin.getBackpackManager();
        // The equality check stops the closing of some other inventory from saving and dropping
        // the backpack entry.
        if (manager.isOpen(player) && event.getView().getTopInventory().equals(manager.getOpenInventory(player))) {
            manager.saveAndClose(player);
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // saveAndClose does nothing for a player with no cached backpack, so this runs for every
        // quit without extra checks.
        plugin.getBackpackManager().saveAndClose(event.getPlayer());
    }
}
