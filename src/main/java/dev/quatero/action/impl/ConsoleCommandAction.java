package dev.quatero.action.impl;

import dev.quatero.action.Action;
import dev.quatero.action.ActionContext;

import java.util.Map;

import org.bukkit.Bukkit;

/** Runs a command as the server console. */
public class ConsoleCommandAction implements Action {

    @Override
    public String key() {
        return "console-command";
    }

    @Override
    public void execute(ActionContext context, Object data, Map<?, ?> fullActionMap) {
        if (data == null) return;
        // Read as for player commands; the command runs with the console's permissions.
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), PlayerCommandAction.commandLine(context, data));
    }
}
