// Stand-in for Vault's API type, for building and testing QuateRo without Vault.
package net.milkbowl.vault.economy;

import org.bukkit.*;

public interface Economy {

    double getBalance(OfflinePlayer player);
}
