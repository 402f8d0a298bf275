package dev.quatero.event;

import dev.quatero.gui.GuiDefinition;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fires before a GUI is built for a player. Cancelling it keeps the GUI from opening. Bukkit needs
 * the static getHandlerList alongside getHandlers.
 */
public class GuiOpenEvent extends Event implements Cancellable {

    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;
    private final GuiDefinition gui;
    private boolean cancelled;

    public GuiOpenEvent(Player player, GuiDefinition gui) {
        this.player = player;
        this.gui = gui;
    }

    public Player getPlayer() { return player; }
    public GuiDefinition getGui() { return gui; }

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
