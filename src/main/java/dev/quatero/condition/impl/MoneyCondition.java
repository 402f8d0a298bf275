/*
 * Passes when the player's balance from the plugin's economy hook satisfies the operator against a
 * numeric value. It fails when the hook is missing or disabled, or when the value does not parse
 * as a number.
 */
package dev.quatero.condition.impl;

import dev.quatero.QuateRo;
import dev.quatero.condition.Condition;

import org.bukkit.entity.Player;

public class MoneyCondition implements Condition {

    private final QuateRo plugin;

    public MoneyCondition(QuateRo plugin) {
        this.plugin = plugin;
    }

    @Override
    public String key() {
        return "money";
    }

    @Override
    public boolean test(Player player, String operator, String value) {
        if (plugin.getEconomyHook() == null || !plugin.getEconomyHook().isEnabled()) return false;
        double required;
        try {
            required = Double.parseDouble(value.trim());
        } catch (NumberFormatException ex) {
            return false;
        }

        double balance = plugin.getEconomyHook().getBalance(player);

        return switch (operator) {
            case ">="  -> balance >= required;
            case "<="  -> balance <= required;
            case ">"   -> balance >  required;
            case "<"   -> balance <  required;
            case "=="  -> balance == required;
            case "!="  -> balance != required;
            // Unrecognized operators, including ":", fall back to an at-least check, so "money:
            // 50" means a balance of 50 or more.
            default    -> balance >= required;
        };
    }
}
