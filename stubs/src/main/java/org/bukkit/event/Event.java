// Stand-in for the Bukkit API type, for building and testing QuateRo without a server.
package org.bukkit.event;

public abstract class Event {

    public abstract HandlerList getHandlers();
}
