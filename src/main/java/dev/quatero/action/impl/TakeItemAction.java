package dev.quatero.action.impl;

import dev.quatero.action.Action;
import dev.quatero.action.ActionContext;

import java.util.Map;

import org.bukkit.inventory.ItemStack;

/** Removes up to the given amount of a material from the player's inventory. */
public class TakeItemAction implements Action {

    @Override
    public String key() {
        return "take-item";
    }

    @Override
    public void execute(ActionContext context, Object data, Map<?, ?> fullActionMap) {
        // The value reads as for give-item: "MATERIAL [amount]".
        ItemStack stack = GiveItemAction.parseStack(data);
        if (stack != null) {
            context.getPlayer().getInventory().removeItem(stack);
        }
    }
}
