// Stand-in for the Bukkit API type, for building and testing QuateRo without a server.
package org.bukkit.scheduler;

import org.bukkit.plugin.*;

public interface BukkitScheduler {

    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);
}
