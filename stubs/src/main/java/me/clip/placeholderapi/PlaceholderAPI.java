// Stand-in for PlaceholderAPI's API type, for building and testing QuateRo without PlaceholderAPI.
package me.clip.placeholderapi;

import java.util.regex.*;

import org.bukkit.entity.*;

/** Resolves the %player_...% placeholders below from the player; others stay as they are. */
public final class PlaceholderAPI {

    private static final Pattern PLAYER = Pattern.compile("%player_([a-z_]+)%");

    private PlaceholderAPI() {
    }

    public static String setPlaceholders(Player player, String text) {
        if (player == null || text == null) {
            return text;
        }
        Matcher matcher = PLAYER.matcher(text);
        StringBuilder out = new StringBuilder();
        while (matcher.find()) {
            String value = switch (matcher.group(1)) {
                case "name" -> player.getName();
                case "level" -> String.valueOf(player.getLevel());
                case "health" -> player.getHealth() == Math.rint(player.getHealth())
                        ? String.valueOf((long) player.getHealth()) : String.valueOf(player.getHealth());
                default -> matcher.group();
            };
            matcher.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        return matcher.appendTail(out).toString();
    }
}
