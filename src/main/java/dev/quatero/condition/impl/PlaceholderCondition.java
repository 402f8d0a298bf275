/*
 * Resolves a placeholder through the plugin's placeholder hook and checks it. It is either a plain
 * truthy check or a comparison against an operator and expected value written inside the value
 * string itself.
 */
package dev.quatero.condition.impl;

import dev.quatero.QuateRo;
import dev.quatero.condition.Condition;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;

public class PlaceholderCondition implements Condition {

    private final QuateRo plugin;

    public PlaceholderCondition(QuateRo plugin) {
        this.plugin = plugin;
    }

    @Override
    public String key() {
        return "placeholder";
    }

    @Override
    public boolean test(Player player, String operator, String value) {
        // value is either "%placeholder%" or "%placeholder% >= 5"; the outer operator is not used

        // Try to detect if there's an embedded operator inside value
        Matcher inner = Pattern
                .compile("^(.+?)(>=|<=|==|!=|>|<)(.+)$")
                .matcher(value);

        // With no inner operator, the check passes for any resolved text that is non-null,
        // non-blank and not "false" in any letter case.
        if (!inner.matches()) {
            // Simple truthy check: condition "%placeholder%" with no operator
            String resolved = plugin.getPlaceholderHook().parse(player, value.trim());
            return resolved != null && !resolved.isBlank() && !resolved.equalsIgnoreCase("false");
        }

        // The lazy first group stops at the earliest operator, so "%level% >= 5" splits into
        // "%level%", ">=" and "5" after trimming.
        String placeholder = inner.group(1).trim();
        String innerOp     = inner.group(2);
        String expected    = inner.group(3).trim();

        String resolved = plugin.getPlaceholderHook().parse(player, placeholder);

        // Try numeric comparison first
        try {
            // The numeric comparison applies only when both sides parse as doubles; otherwise the
            // code falls through to a case-insensitive string check.
            double resolvedNum = Double.parseDouble(resolved);
            double expectedNum = Double.parseDouble(expected);
            return switch (innerOp) {
                case ">="  -> resolvedNum >= expectedNum;
                case "<="  -> resolvedNum <= expectedNum;
                case ">"   -> resolvedNum >  expectedNum;
                case "<"   -> resolvedNum <  expectedNum;
                case "=="  -> resolvedNum == expectedNum;
                case "!="  -> resolvedNum != expectedNum;
                default    -> false;
            };
        } catch (NumberFormatException ignored) {}

        // String comparison
        boolean equal = resolved != null && resolved.equalsIgnoreCase(expected);
        // For strings, every operator other than "!=" is treated as equality, so "%rank% > vip"
        // passes only when the rank equals "vip".
        return innerOp.equals("!=") ? !equal : equal;
    }
}
