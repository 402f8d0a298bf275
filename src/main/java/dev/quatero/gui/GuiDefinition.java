/*
 * Holds one GUI read from a YAML section: its title, a size clamped to a valid chest size, an
 * optional filler, items keyed by their YAML key and optional leaderboard settings. Everything is
 * read once in the constructor. Afterwards only the item and leaderboard format maps can change,
 * through the maps their getters return.
 */
package dev.quatero.gui;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;

public class GuiDefinition {

    private final String id;
    private final File sourceFile;

    private String title;
    private int size;

    private boolean fillerEnabled;
    private Material fillerMaterial;
    private String fillerName;

    /**
     * Insertion order follows the YAML keys, so getItemList returns items in file order.
     */
    private final Map<String, GuiItem> items = new LinkedHashMap<>();

    // Leaderboard config
    private boolean leaderboardGui = false;
    private String leaderboardType;
    /**
     * These defaults remain when there is no leaderboard section; when there is one, missing keys
     * fall back to the same values.
     */
    private int leaderboardLimit = 10;
    private int leaderboardStartSlot = 0;
    private Map<String, String> leaderboardFormat = new LinkedHashMap<>();

    // Pagination
    private boolean paginated = false;

    public GuiDefinition(String id, ConfigurationSection section, File sourceFile) {
        this.id = id;
        this.sourceFile = sourceFile;
        load(section);
    }

    private void load(ConfigurationSection section) {
        this.title = section.getString("title", "&fQuateRo");
        int rawSize = section.getInt("size", 27);
        this.size = normalizeSize(rawSize);

        ConfigurationSection filler = section.getConfigurationSection("filler");
        // Without a filler section, fillerEnabled stays false and fillerMaterial and fillerName
        // stay null.
        if (filler != null) {
            this.fillerEnabled  = filler.getBoolean("enabled", false);
            Material mat = Material.matchMaterial(
                    filler.getString("material", "BLACK_STAINED_GLASS_PANE")
            );
            // Unknown material names fall back to black stained glass pane, so the material is
            // never null once a filler section exists.
            this.fillerMaterial = mat != null ? mat : Material.BLACK_STAINED_GLASS_PANE;
            this.fillerName     = filler.getString("name", " ");
        }

        ConfigurationSection itemsSection = section.getConfigurationSection("items");
        if (itemsSection != null) {
            for (String key : itemsSection.getKeys(false)) {
                ConfigurationSection itemSection = itemsSection.getConfigurationSection(key);
                // Keys whose value is not a section, such as a plain string, are skipped.
                if (itemSection == null) continue;
                items.put(key, new GuiItem(key, itemSection));
            }
        }

        // Leaderboard config
        ConfigurationSection leaderboard = section.getConfigurationSection("leaderboard");
        if (leaderboard != null) {
            // The presence of the section alone marks this as a leaderboard GUI, even when the
            // section is empty.
            this.leaderboardGui        = true;
            this.leaderboardType       = leaderboard.getString("type", "money");
            this.leaderboardLimit      = leaderboard.getInt("limit", 10);
            this.leaderboardStartSlot  = leaderboard.getInt("start-slot", 0);
            ConfigurationSection format = leaderboard.getConfigurationSection("format");
            if (format != null) {
                for (String key : format.getKeys(false)) {
                    leaderboardFormat.put(key, format.getString(key));
                }
            }
        }
    }

    /**
     * Clamps to 9..54 and rounds down to a multiple of 9: 5 gives 9, 30 gives 27, 60 gives 54, and
     * 45 stays 45.
     */
    private int normalizeSize(int rawSize) {
        if (rawSize < 9)  return 9;
        if (rawSize > 54) return 54;
        int remainder = rawSize % 9;
        return remainder == 0 ? rawSize : rawSize - remainder;
    }

    public String getId()          { return id; }
    public File getSourceFile()    { return sourceFile; }
    public String getTitle()       { return title; }
    public int getSize()           { return size; }
    public boolean isFillerEnabled()   { return fillerEnabled; }
    public Material getFillerMaterial(){ return fillerMaterial; }
    public String getFillerName()      { return fillerName; }
    public Map<String, GuiItem> getItems() { return items; }
    /**
     * Returns a new list on each call, unlike getItems, which returns the live map.
     */
    public List<GuiItem> getItemList()     { return new ArrayList<>(items.values()); }

    // Leaderboard
    public boolean isLeaderboardGui()            { return leaderboardGui; }
    public String getLeaderboardType()           { return leaderboardType; }
    public int getLeaderboardLimit()             { return leaderboardLimit; }
    public int getLeaderboardStartSlot()         { return leaderboardStartSlot; }
    public Map<String, String> getLeaderboardFormat() { return leaderboardFormat; }
    public boolean isPaginated()                 { return paginated; }

}
