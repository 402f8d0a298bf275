/*
 * Moves the player to a location given as "world x y z [yaw pitch]". If the value is null, too
 * short, names an unknown world or holds a number that does not parse, the player is not moved.
 */
package dev.quatero.action.impl;

import dev.quatero.action.Action;
import dev.quatero.action.ActionContext;

import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;

/** Teleports the player to a location. */
public class TeleportAction implements Action {

    @Override
    public String key() {
        return "teleport";
    }

    @Override
    public void execute(ActionContext context, Object data, Map<?, ?> fullActionMap) {
        if (data == null) return;
        // Any run of whitespace separates fields, so "world 10 64 -5 90 0" yields six parts.
        String[] parts = String.valueOf(data).trim().split("\\s+");
        // A world name and three coordinates are required; anything shorter is ignored.
        if (parts.length < 4) return;

        World world = context.getPlayer().getServer().getWorld(parts[0]);
        if (world == null) return;

        try {
            double x = Double.parseDouble(parts[1]);
            double y = Double.parseDouble(parts[2]);
            double z = Double.parseDouble(parts[3]);
            // Yaw and pitch are optional; a missing one keeps the player's current facing, so
            // "world 0 64 0" changes only the position.
            float yaw = parts.length > 4 ? Float.parseFloat(parts[4]) : context.getPlayer().getLocation().getYaw();
            float pitch = parts.length > 5 ? Float.parseFloat(parts[5]) : context.getPlayer().getLocation().getPitch();

            context.getPlayer().teleport(new Location(world, x, y, z, yaw, pitch));
        } catch (NumberFormatException ignored) {
            // Bad numbers — silently ignore.
        }
    }
}
