package dev.quatero.placeholder;

import dev.quatero.QuateRo;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

/**
 * Resolves PlaceholderAPI placeholders when a plugin named PlaceholderAPI is enabled; otherwise
 * text is returned unchanged.
 */
public class PlaceholderHook {

    private final boolean enabled;

    public PlaceholderHook(QuateRo plugin) {
        this.enabled = plugin.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI");
    }

    public String parse(Player player, String text) {
        return enabled ? PlaceholderAPI.setPlaceholders(player, text) : text;
    }
}
