/*
 * Reads one GUI item's settings from its YAML section in the constructor and keeps them in final
 * fields, which the rest of the code reads through the getters. Nothing here builds an ItemStack
 * or checks the slot against the GUI's size. Missing keys fall back to defaults, so a section with
 * only a slot still gives a stone item of amount 1.
 */
package dev.quatero.gui;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;

/** One entry under a GUI's {@code items:} section, read once from its YAML. */
public class GuiItem {

    private final String id;
    private final int slot;
    private final Material material;
    private final int amount;
    private final String name;
    private final List<String> lore;
    /**
     * Insertion-ordered map from each enchantment name, as written in YAML, to its level; the
     * names are not resolved to enchantments here.
     */
    private final Map<String, Integer> enchantments = new LinkedHashMap<>();
    private final List<String> itemFlags;
    private final boolean unbreakable;
    private final Integer customModelData;
    private final List<String> conditions;
    private final List<Map<?, ?>> actionsRaw;
    private final List<Map<?, ?>> denyActionsRaw;

    public GuiItem(String id, ConfigurationSection section) {
        this.id = id;
        this.slot = section.getInt("slot", 0);
        Material mat = Material.matchMaterial(section.getString("material", "STONE"));
        // Unknown material names fall back to stone instead of failing the load.
        this.material = mat != null ? mat : Material.STONE;
        this.amount = section.getInt("amount", 1);
        this.name = section.getString("name");
        this.lore = section.getStringList("lore");

        ConfigurationSection enchants = section.getConfigurationSection("enchantments");
        if (enchants != null) {
            for (String key : enchants.getKeys(false)) {
                // A missing or non-numeric level reads as 1.
                enchantments.put(key, enchants.getInt(key, 1));
            }
        }

        this.itemFlags = section.getStringList("item-flags");
        this.unbreakable = section.getBoolean("unbreakable", false);
        // Null rather than 0 when the key is absent, so callers can tell an unset value from an
        // explicit zero.
        this.customModelData = section.contains("custom-model-data") ? section.getInt("custom-model-data") : null;
        this.conditions = section.getStringList("conditions");
        // Kept as raw maps such as {message: hi}, one action per map as the GUI files write them;
        // an absent key gives an empty list.
        this.actionsRaw = section.getMapList("actions");
        this.denyActionsRaw = section.getMapList("deny-actions");
    }

    public String getId()                  { return id; }
    public int getSlot()                   { return slot; }
    public Material getMaterial()          { return material; }
    public int getAmount()                 { return amount; }
    public String getName()                { return name; }
    public List<String> getLore()          { return lore; }
    public Map<String, Integer> getEnchantments() { return enchantments; }
    public List<String> getItemFlags()     { return itemFlags; }
    public boolean isUnbreakable()         { return unbreakable; }
    public Integer getCustomModelData()    { return customModelData; }
    public List<String> getConditions()    { return conditions; }
    public List<Map<?, ?>> getActionsRaw() { return actionsRaw; }
    public List<Map<?, ?>> getDenyActionsRaw() { return denyActionsRaw; }
}
