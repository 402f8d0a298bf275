/*
 * Closes the player's open inventory, unless the value says otherwise.
 */
package dev.quatero.action.impl;

import dev.quatero.action.Action;
import dev.quatero.action.ActionContext;

import java.util.Map;

/** Closes the GUI the player is currently viewing. */
public class CloseAction implements Action {

    @Override
    public String key() {
        return "close";
    }

    @Override
    public void execute(ActionContext context, Object data, Map<?, ?> fullActionMap) {
        // A null value or any casing of "true" closes; every other value, such as "false" or
        // "yes", leaves the inventory open.
        boolean shouldClose = data == null
                || Boolean.parseBoolean(String.valueOf(data));
        if (shouldClose) {
            context.getPlayer().closeInventory();
        }
    }
}
