/*
 * Sends the value to the clicking player as a chat message after replacing builtins and formatting
 * the text.
 */
package dev.quatero.action.impl;

import dev.quatero.action.Action;
import dev.quatero.action.ActionContext;
import dev.quatero.text.TextParser;

import java.util.Map;

/** Sends a chat message to the player. */
public class MessageAction implements Action {

    @Override
    public String key() {
        return "message";
    }

    @Override
    public void execute(ActionContext context, Object data, Map<?, ?> fullActionMap) {
        if (data == null) {
            return;
        }
        // String.valueOf lets numbers or other non-string values from the map be sent as text.
        String message = context.applyBuiltins(String.valueOf(data));
        context.getPlayer().sendMessage(TextParser.parse(message));
    }
}
