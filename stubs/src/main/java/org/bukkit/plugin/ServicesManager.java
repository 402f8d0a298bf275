// Stand-in for the Bukkit API type, for building and testing QuateRo without a server.
package org.bukkit.plugin;

public interface ServicesManager {

    <T> T load(Class<T> service);
}
