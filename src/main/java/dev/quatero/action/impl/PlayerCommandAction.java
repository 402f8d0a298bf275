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
        // The command runs with the player's own permissions.
        context.getPlayer().performCommand(commandLine(context, data));
    }

    /** Builtins applied, then only one leading slash is stripped, so "//home" runs "/home". */
    static String commandLine(ActionContext context, Object data) {
        String command = context.applyBuiltins(String.valueOf(data));
        if (command.startsWith("/")) {
            command = command.substring(1);
        }
        return command;
    }
}
