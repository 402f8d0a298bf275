/*
 * Bukkit event carrying the player, the GUI definition and the item whose condition check failed.
 * It does not implement Cancellable, so listeners can only react to it.
 */
package dev.quatero.event;

import dev.quatero.gui.GuiDefinition;
import dev.quatero.gui.GuiItem;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class GuiConditionFailEvent extends Event {

    /**
     * A single handler list is shared by every instance and exposed through both getHandlers and
     * the static getHandlerList.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;
    private final GuiDefinition gui;
    private final GuiItem item;

    public GuiConditionFailEvent(Player player, GuiDefinition gui, GuiItem item) {
        this.player = player;
        this.gui = gui;
        this.item = item;
    }

    public Player getPlayer() { return player; }
    public GuiDefinition getGui() { return gui; }
    public GuiItem getItem() { return item; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
