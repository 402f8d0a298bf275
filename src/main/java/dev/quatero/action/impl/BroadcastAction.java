/*
 * Sends the action's value, with builtins replaced and formatting applied, to every player on the
 * server.
 */
package dev.quatero.action.impl;

import dev.quatero.action.Action;
import dev.quatero.action.ActionContext;
import dev.quatero.text.TextParser;

import java.util.Map;

import org.bukkit.Bukkit;

/** Broadcasts a message to the whole server. */
public class BroadcastAction implements Action {

    @Override
    public String key() {
        return "broadcast";
    }

    @Override
    public void execute(ActionContext context, Object data, Map<?, ?> fullActionMap) {
        // A missing value returns early rather than broadcasting the text "null".
        if (data == null) return;
        String message = TextParser.parse(context.applyBuiltins(String.valueOf(data)));
        Bukkit.broadcastMessage(message);
    }
}
