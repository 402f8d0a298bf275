// Stand-in for the Bukkit API type, for building and testing QuateRo without a server.
package org.bukkit.plugin;

public interface Plugin {

    String getName();

    boolean isEnabled();
}
