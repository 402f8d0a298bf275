// Stand-in for the Bukkit API type, for building and testing QuateRo without a server.
package org.bukkit.event.inventory;

import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.inventory.*;

public class InventoryCloseEvent extends Event {

    private final InventoryView view;

    public InventoryCloseEvent(InventoryView view) { this.view = view; }
    public HumanEntity getPlayer() { return view.getPlayer(); }
    public InventoryView getView() { return view; }

    @Override
    public HandlerList getHandlers() { return new HandlerList(); }
}
