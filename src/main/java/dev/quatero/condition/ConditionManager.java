/*
 * Parses condition strings of the form key, operator, value and hands each to the Condition
 * registered under its lowercase key; permission, money and placeholder are registered at
 * construction. testAll requires every string to pass. Malformed strings, unknown keys and thrown
 * exceptions all count as failures and are logged, never propagated.
 */
package dev.quatero.condition;

import dev.quatero.QuateRo;
import dev.quatero.condition.impl.MoneyCondition;
import dev.quatero.condition.impl.PermissionCondition;
import dev.quatero.condition.impl.PlaceholderCondition;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;

public class ConditionManager {

    /**
     * Keys allow only letters, digits, underscore and dot, and ">=" and "<=" are tried before ">"
     * and "<" so a two-character operator is taken whole; "money >= 100" gives key "money",
     * operator ">=" and value "100".
     */
    private static final Pattern CONDITION_PATTERN = Pattern
            .compile("^([a-zA-Z0-9_.]+)\\s*(>=|<=|==|!=|>|<|:)\\s*(.+)$");

    private final QuateRo plugin;
    private final Map<String, Condition> conditions = new HashMap<>();

    public ConditionManager(QuateRo plugin) {
        this.plugin = plugin;
        registerDefaults();
    }

    private void registerDefaults() {
        register(new PermissionCondition());
        register(new MoneyCondition(plugin));
        register(new PlaceholderCondition(plugin));
    }

    public void register(Condition condition) {
        // Lowercasing makes lookup in test case-insensitive, and registering a second condition
        // with the same key replaces the first.
        conditions.put(condition.key().toLowerCase(), condition);
    }

    public boolean testAll(Player player, List<String> rawConditions) {
        // An empty or missing list passes, and evaluation stops at the first failing entry.
        if (rawConditions == null || rawConditions.isEmpty()) return true;
        for (String raw : rawConditions) {
            if (!test(player, raw)) return false;
        }
        return true;
    }

    public boolean test(Player player, String raw) {
        // Blank entries pass rather than being reported as malformed.
        if (raw == null || raw.isBlank()) return true;

        try {
            Matcher matcher = CONDITION_PATTERN.matcher(raw.trim());
            if (!matcher.matches()) {
                plugin.getLogger().warning("[QuateRo] Malformed condition: '" + raw + "'.");
                return false;
            }

            String key      = matcher.group(1).toLowerCase();
            String operator = matcher.group(2);
            String value    = matcher.group(3);

            Condition condition = conditions.get(key);

            if (condition == null) {
                plugin.getLogger().warning("[QuateRo] Unknown condition type '" + key + "'.");
                return false;
            }

            return condition.test(player, operator, value);

        } catch (Exception ex) {
            plugin.getLogger().log(Level.WARNING,
                    "[QuateRo] Failed to evaluate condition '" + raw + "'.", ex);
            return false;
        }
    }
}
