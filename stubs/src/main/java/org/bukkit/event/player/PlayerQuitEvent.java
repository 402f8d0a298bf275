// Stand-in for the Bukkit API type, for building and testing QuateRo without a server.
package org.bukkit.event.player;

import org.bukkit.entity.*;
import org.bukkit.event.*;

public class PlayerQuitEvent extends Event {

    private final Player player;

    public PlayerQuitEvent(Player player) { this.player = player; }
    public Player getPlayer() { return player; }

    @Override
    public HandlerList getHandlers() { return new HandlerList(); }
}
