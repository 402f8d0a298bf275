package dev.quatero.gui;

import dev.quatero.QuateRo;
import dev.quatero.event.GuiCloseEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/** Routes clicks in an open GUI to the GUI manager and ends sessions on close or quit. */
public class GuiListener implements Listener {

    private final QuateRo plugin;

    public GuiListener(QuateRo plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        GuiSession session = plugin.getGuiManager().getSession(player);
        if (session == null || !event.getView().getTopInventory().equals(session.getInventory())) return;

        // Every click in a GUI view is cancelled, so no GUI item can be taken or moved in.
        event.setCancelled(true);
        int slot = event.getRawSlot();
        if (slot >= 0 && slot < session.getInventory().getSize()) {
            plugin.getGuiManager().handleClick(player, session, slot);
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player player)) return;
        GuiSession session = plugin.getGuiManager().getSession(player);
        // A view closed because a new GUI replaced it belongs to no session any more, and the new
        // session stays.
        if (session == null || !event.getView().getTopInventory().equals(session.getInventory())) return;
        plugin.getGuiManager().removeSession(player);
        Bukkit.getPluginManager().callEvent(new GuiCloseEvent(player, session.getDefinition()));
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        plugin.getGuiManager().removeSession(event.getPlayer());
    }
}
