package dev.quatero.action;

import dev.quatero.gui.GuiDefinition;
import dev.quatero.gui.GuiItem;

import org.bukkit.entity.Player;

/** The player, GUI and item that a run of actions belongs to. */
public class ActionContext {

    private final Player player;
    private final GuiDefinition gui;
    private final GuiItem item;

    public ActionContext(Player player, GuiDefinition gui, GuiItem item) {
        this.player = player;
        this.gui = gui;
        this.item = item;
    }

    public Player getPlayer() { return player; }
    public GuiDefinition getGui() { return gui; }
    public GuiItem getItem() { return item; }

    /** Replaces %player% with the player's name and %gui% with the GUI's id. */
    public String applyBuiltins(String text) {
        return text.replace("%player%", player.getName()).replace("%gui%", gui.getId());
    }
}
