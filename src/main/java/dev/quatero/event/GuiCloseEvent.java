/*
 * Bukkit event carrying a player and the GUI definition they closed; listeners register through
 * the shared static handler list.
 */
package dev.quatero.event;

import dev.quatero.gui.GuiDefinition;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class GuiCloseEvent extends Event {

    /**
     * Bukkit finds listeners through the static getHandlerList, so getHandlers must return this
     * same instance.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;
    private final GuiDefinition gui;

    public GuiCloseEvent(Player player, GuiDefinition gui) {
        this.player = player;
        this.gui = gui;
    }

    public Player getPlayer() { return player; }
    public GuiDefinition getGui() { return gui; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
