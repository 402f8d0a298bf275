/*
 * Passes when the player has the permission named by the value, or lacks it when the operator is
 * "!="; every other operator means "has".
 */
package dev.quatero.condition.impl;

import dev.quatero.condition.Condition;

import org.bukkit.entity.Player;

public class PermissionCondition implements Condition {

    @Override
    public String key() {
        return "permission";
    }

    @Override
    public boolean test(Player player, String operator, String value) {
        boolean has = player.hasPermission(value.trim());
        return "!=".equals(operator) ? !has : has;
    }
}
