package dev.quatero.action.impl;

import dev.quatero.action.Action;
import dev.quatero.action.ActionContext;

import java.util.Map;

/** Runs a command as the player. */
public class PlayerCommandAction implements Action {

    @Override
    public String key() {
        return "player-command";
    }

    @Override
    public void execute(ActionContext context, Object data, Map<?, ?> fullActionMap) {
        if (data == null) return;
        String command = context.applyBuiltins(String.valueOf(data));
        // Only one leading slash is stripped, so "//home" runs "/home". The command runs with the
        // player's own permissions.
        if (command.startsWith("/")) {
            command = command.substring(1);
        }
        context.getPlayer().performCommand(command);
    }
}
