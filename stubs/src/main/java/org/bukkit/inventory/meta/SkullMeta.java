// Stand-in for the Bukkit API type, for building and testing QuateRo without a server.
package org.bukkit.inventory.meta;

import org.bukkit.*;

public interface SkullMeta extends ItemMeta {

    OfflinePlayer getOwningPlayer();

    boolean setOwningPlayer(OfflinePlayer owner);
}
