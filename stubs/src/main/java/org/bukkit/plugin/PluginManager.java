// Stand-in for the Bukkit API type, for building and testing QuateRo without a server.
package org.bukkit.plugin;

import org.bukkit.event.*;

public interface PluginManager {

    void registerEvents(Listener listener, Plugin plugin);

    void callEvent(Event event);

    boolean isPluginEnabled(String name);

    Plugin getPlugin(String name);
}
