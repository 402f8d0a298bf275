package dev.quatero.action.impl;

import dev.quatero.action.Action;
import dev.quatero.action.ActionContext;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/** Puts a stack into the player's inventory. */
public class GiveItemAction implements Action {

    @Override
    public String key() {
        return "give-item";
    }

    @Override
    public void execute(ActionContext context, Object data, Map<?, ?> fullActionMap) {
        ItemStack stack = parseStack(data);
        if (stack != null) {
            context.getPlayer().getInventory().addItem(stack);
        }
    }

    /**
     * Reads "MATERIAL [amount]", split on whitespace; the amount defaults to 1. An unknown
     * material or a bad number gives null.
     */
    static ItemStack parseStack(Object data) {
        if (data == null) return null;
        String[] parts = String.valueOf(data).trim().split("\\s+");
        Material material = Material.matchMaterial(parts[0]);
        if (material == null) return null;
        try {
            return new ItemStack(material, parts.length > 1 ? Integer.parseInt(parts[1]) : 1);
        } catch (NumberFormatException ex) {
            return null;
        }
    }
}
