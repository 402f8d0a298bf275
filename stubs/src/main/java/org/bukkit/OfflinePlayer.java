// Stand-in for the Bukkit API type, for building and testing QuateRo without a server.
package org.bukkit;

import java.util.*;

public interface OfflinePlayer {

    UUID getUniqueId();

    String getName();

    int getStatistic(Statistic statistic);

    int getStatistic(Statistic statistic, Material material);
}
