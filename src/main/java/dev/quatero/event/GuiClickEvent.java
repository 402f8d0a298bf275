package dev.quatero.event;

import dev.quatero.gui.GuiDefinition;
import dev.quatero.gui.GuiItem;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fires when a player clicks a GUI item, before its conditions are tested. Cancelling it runs
 * neither the actions nor the deny actions. Bukkit needs the static getHandlerList alongside
 * getHandlers.
 */
public class GuiClickEvent extends Event implements Cancellable {

    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;
    private final GuiDefinition gui;
    private final GuiItem item;
    private boolean cancelled;

    public GuiClickEvent(Player player, GuiDefinition gui, GuiItem item) {
        this.player = player;
        this.gui = gui;
        this.item = item;
    }

    public Player getPlayer() { return player; }
    public GuiDefinition getGui() { return gui; }
    public GuiItem getItem() { return item; }

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
