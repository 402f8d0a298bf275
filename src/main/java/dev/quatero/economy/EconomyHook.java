package dev.quatero.economy;

import dev.quatero.QuateRo;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;

/**
 * Reads balances through Vault's Economy provider. Vault's classes are touched only when a plugin
 * named Vault is enabled, so the jar still loads on a server without it.
 */
public class EconomyHook {

    private final Economy economy;

    public EconomyHook(QuateRo plugin) {
        this.economy = plugin.getServer().getPluginManager().isPluginEnabled("Vault")
                ? plugin.getServer().getServicesManager().load(Economy.class)
                : null;
    }

    /** False without Vault or without an economy registered with it. */
    public boolean isEnabled() {
        return economy != null;
    }

    public double getBalance(Player player) {
        return economy.getBalance(player);
    }
}
