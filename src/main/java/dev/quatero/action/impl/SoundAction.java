/*
 * Plays the named Bukkit sound at the player's own position; null values and unknown names do
 * nothing.
 */
package dev.quatero.action.impl;

import dev.quatero.action.Action;
import dev.quatero.action.ActionContext;

import java.util.Map;

import org.bukkit.Sound;

/** Plays a sound at the player's location. */
public class SoundAction implements Action {

    @Override
    public String key() {
        return "sound";
    }

    @Override
    public void execute(ActionContext context, Object data, Map<?, ?> fullActionMap) {
        if (data == null) return;
        try {
            // Upper-casing the value lets lowercase sound names match the enum constants; an
            // unknown name makes valueOf throw, and the catch below swallows it.
            Sound sound = Sound.valueOf(String.valueOf(data).toUpperCase());
            // Volume and pitch are fixed at 1.0 because the action reads only the sound name.
            context.getPlayer().playSound(context.getPlayer().getLocation(), sound, 1.0f, 1.0f);
        } catch (IllegalArgumentException ignored) {
            // Unknown sound name — silently ignore.
        }
    }
}
