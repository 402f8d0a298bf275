/*
 * Holds the state of one open GUI for one player: the definition and inventory it shows, a page
 * number, and the slot-to-item-ID map that GuiManager.render fills and handleClick reads.
 */
package dev.quatero.gui;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * Tracks a player's currently open GUI session.
 */
public class GuiSession {

    /**
     * Only the UUID is kept, which matches the key GuiManager uses for its session map.
     */
    private final UUID playerUuid;
    private GuiDefinition definition;
    private Inventory inventory;
    /**
     * Pages count from 0.
     */
    private int page = 0;
    /**
     * The map itself is handed out through the getter, and callers write to it directly, so it is
     * empty until render places items.
     */
    private final Map<Integer, String> slotToItemId = new HashMap<>();
    private String editingItemId;
    private String awaitingInput;

    public GuiSession(Player player, GuiDefinition definition, Inventory inventory) {
        this.playerUuid = player.getUniqueId();
        this.definition = definition;
        this.inventory = inventory;
    }

    public UUID getPlayerUuid() {
        return playerUuid;
    }

    public GuiDefinition getDefinition() {
        return definition;
    }

    public void setDefinition(GuiDefinition definition) {
        this.definition = definition;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public Map<Integer, String> getSlotToItemId() {
        return slotToItemId;
    }

    public String getEditingItemId() {
        return editingItemId;
    }

    public void setEditingItemId(String editingItemId) {
        this.editingItemId = editingItemId;
    }

    public String getAwaitingInput() {
        return awaitingInput;
    }

    public void setAwaitingInput(String awaitingInput) {
        this.awaitingInput = awaitingInput;
    }
}
