/*
 * Keeps one live Inventory per player while the backpack is open. It fills that Inventory from a
 * per-UUID YAML file on open and writes it back on close, on quit or through saveAll. Settings
 * come from backpack/backpack.yml, copied out of the plugin jar when absent, and reloadSettings
 * re-reads them; the constructor calls it once. openBackpacks is the shared state: the listener
 * uses isOpen and getOpenInventory to recognise the view, and saveAndClose and saveAll remove
 * entries after writing them.
 */
package dev.quatero.backpack;

import dev.quatero.QuateRo;
import dev.quatero.text.TextParser;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Persistent per-player virtual backpack stored as YAML files, with configurable
 * size / title / enable state from {@code backpack.yml}.
 */
public final class BackpackManager {

    private final QuateRo plugin;
    /**
     * Keyed by player UUID. An entry exists only between open and saveAndClose or saveAll.
     */
    private final Map<UUID, Inventory> openBackpacks = new HashMap<>();

    private File folder;
    private String title;
    private int size;
    private boolean enabled;

    public BackpackManager(QuateRo plugin) {
        this.plugin = plugin;
        reloadSettings();
    }

    public void reloadSettings() {
        File configFile = new File(plugin.getDataFolder(), "backpack/backpack.yml");
        if (!configFile.exists()) {
            plugin.saveResource("backpack/backpack.yml", false);
        }
        YamlConfiguration backpackConfig = YamlConfiguration.loadConfiguration(configFile);
        ConfigurationSection section = backpackConfig.getConfigurationSection("backpack");

        // A missing backpack section means defaults: enabled, 54 slots and the default title.
        this.enabled = section == null || section.getBoolean("enabled", true);
        this.size = normalizeSize(section == null ? 54 : section.getInt("size", 54));
        this.title = section == null
                ? "<gradient:#5865F2:#00FFFF>Backpack</gradient>"
                : section.getString("title", "<gradient:#5865F2:#00FFFF>Backpack</gradient>");

        // If the folder can't be created, only a warning is logged, and later saves into it report
        // their own IOException.
        this.folder = new File(plugin.getDataFolder(), "backpacks");
        if (!folder.exists() && !folder.mkdirs()) {
            plugin.getLogger().warning("[QuateRo] Could not create backpack data folder.");
        }
    }

    private int normalizeSize(int requested) {
        // Clamps to 9..54, then rounds down to a multiple of 9 so the inventory is made of whole
        // rows. For example, 30 gives 30 - 3 = 27, 100 gives 54, and 0 gives 9.
        int value = Math.max(9, Math.min(54, requested));
        return value - (value % 9);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isOpen(Player player) {
        return openBackpacks.containsKey(player.getUniqueId());
    }

    public Inventory getOpenInventory(Player player) {
        return openBackpacks.get(player.getUniqueId());
    }

    /** Opens a backpack for {@code player}, creating & filling it from disk. */
    public void open(Player player) {
        if (!enabled) {
            player.sendMessage(TextParser.parse("<#FF5555>Backpack is disabled."));
            return;
        }
        // Writes a still-tracked inventory before its map entry is replaced below, so reopening
        // keeps the earlier changes.
        saveIfOpen(player);
        // Placeholders are resolved for this player before the markup is parsed into the title
        // component.
        String parsedTitle = plugin.getPlaceholderHook().parse(player, title);
        Inventory inventory = Bukkit.createInventory(null, size, TextParser.parse(parsedTitle));
        load(player.getUniqueId(), inventory);
        openBackpacks.put(player.getUniqueId(), inventory);
        player.openInventory(inventory);
    }

    /** Saves a player's open backpack and removes it from the cache. */
    public void saveAndClose(Player player) {
        Inventory inventory = openBackpacks.remove(player.getUniqueId());
        if (inventory != null) {
            save(player.getUniqueId(), inventory);
        }
    }

    public void saveIfOpen(Player player) {
        Inventory inventory = openBackpacks.get(player.getUniqueId());
        if (inventory != null) {
            save(player.getUniqueId(), inventory);
        }
    }

    private File file(UUID uuid) {
        return new File(folder, uuid + ".yml");
    }

    private void load(UUID uuid, Inventory inventory) {
        File file = file(uuid);
        // No file yet means an empty backpack.
        if (!file.exists()) return;
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        // Only slots below the current size are read. Because save writes a fresh file, items
        // stored at higher slots are no longer in the file after the next save.
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = yaml.getItemStack("items." + slot);
            if (item != null && !item.getType().isAir()) {
                inventory.setItem(slot, item);
            }
        }
    }

    private void save(UUID uuid, Inventory inventory) {
        // A fresh configuration replaces the whole file, so slots emptied since the last save
        // vanish from it instead of keeping old items.
        YamlConfiguration yaml = new YamlConfiguration();
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null && !item.getType().isAir()) {
                yaml.set("items." + slot, item);
            }
        }
        try {
            yaml.save(file(uuid));
        } catch (IOException ex) {
            // The failure is logged, not thrown, so close and quit handling carry on. In
            // saveAndClose the entry is already removed by then.
            plugin.getLogger().log(Level.WARNING, "[QuateRo] Failed to save backpack for " + uuid, ex);
        }
    }

    /** Saves every cached backpack and clears the cache. */
    public void saveAll() {
        for (Map.Entry<UUID, Inventory> entry : openBackpacks.entrySet()) {
            save(entry.getKey(), entry.getValue());
        }
        // Clearing after the loop, not inside it, avoids changing the map while iterating it.
        openBackpacks.clear();
    }
}
