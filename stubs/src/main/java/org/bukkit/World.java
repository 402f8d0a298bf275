// Stand-in for the Bukkit API type, for building and testing QuateRo without a server.
package org.bukkit;

public interface World {

    String getName();
}
