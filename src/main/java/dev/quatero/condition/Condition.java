package dev.quatero.condition;

import org.bukkit.entity.Player;

/**
 * Implementations are stored under their lowercased key(), so two keys that differ only in case
 * replace each other.
 */
public interface Condition {

    /** Unique key used in YAML conditions, e.g. "permission", "money", "placeholder" */
    String key();

    /**
     * Evaluate the condition against a player.
     *
     * @param player   the player being tested
     * @param operator operator string from YAML (e.g. ">=", "==", "!=")
     * @param value    value string, may contain %placeholders% as literal text
     * @return true = condition passes, false = deny
     */
    boolean test(Player player, String operator, String value);
}
