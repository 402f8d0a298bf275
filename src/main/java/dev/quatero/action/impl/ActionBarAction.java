/*
 * Shows the action's value on the player's action bar through the Spigot chat API; a null value
 * sends nothing.
 */
package dev.quatero.action.impl;

import dev.quatero.action.Action;
import dev.quatero.action.ActionContext;
import dev.quatero.text.TextParser;

import java.util.Map;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

/** Sends text to the player's action bar. */
public class ActionBarAction implements Action {

    @Override
    public String key() {
        return "actionbar";
    }

    @Override
    public void execute(ActionContext context, Object data, Map<?, ?> fullActionMap) {
        if (data == null) return;
        // Builtins are replaced before TextParser formats the text, so substituted values are
        // formatted too.
        String message = TextParser.parse(context.applyBuiltins(String.valueOf(data)));
        context.getPlayer().spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(message));
    }
}
