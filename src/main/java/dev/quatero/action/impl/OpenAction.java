/*
 * Opens the GUI named by the value for the same player, through the plugin's GUI manager.
 */
package dev.quatero.action.impl;

import dev.quatero.QuateRo;
import dev.quatero.action.Action;
import dev.quatero.action.ActionContext;

import java.util.Map;

/** Opens another GUI by id. */
public class OpenAction implements Action {

    private final QuateRo plugin;

    public OpenAction(QuateRo plugin) {
        this.plugin = plugin;
    }

    @Override
    public String key() {
        return "open";
    }

    @Override
    public void execute(ActionContext context, Object data, Map<?, ?> fullActionMap) {
        if (data == null) return;
        // String.valueOf turns a numeric id such as 5 into "5", so the lookup always gets a
        // string.
        String guiId = String.valueOf(data);
        plugin.getGuiManager().open(context.getPlayer(), guiId);
    }
}
