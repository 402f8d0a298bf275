/*
 * Reads GUI definitions from every .yml file in the plugin's guis folder into a case-insensitive
 * registry, then turns a definition into a chest inventory for a player and sends clicks on it to
 * actions. loadAll empties the registry and parses each file so that a bad entry does not stop the
 * rest. render fires an open event, builds the inventory, stores a per-player session keyed by
 * UUID and records which item ID sits in each placed slot. handleClick reads that slot map back,
 * so it only reacts to slots filled by render, and runs either an item's actions or its deny
 * actions depending on its conditions.
 */
package dev.quatero.gui;

import dev.quatero.QuateRo;
import dev.quatero.action.ActionContext;
import dev.quatero.event.GuiClickEvent;
import dev.quatero.event.GuiConditionFailEvent;
import dev.quatero.event.GuiOpenEvent;
import dev.quatero.leaderboard.LeaderboardEntry;
import dev.quatero.text.TextParser;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Loads and manages GUI definitions.
 *
 * <p>Supports loading GUIs from multiple files in the guis/ folder. Each file
 * must contain a top-level {@code guis:} section.</p>
 */
public class GuiManager {

    private final QuateRo plugin;
    private final GuiRegistry registry = new GuiRegistry();
    /**
     * One session per player UUID. render replaces any earlier entry, and an entry is removed only
     * through removeSession.
     */
    private final Map<UUID, GuiSession> sessions = new HashMap<>();
    /**
     * Null until loadAll has run, so getGuisFolder returns null before the first load.
     */
    private File guisFolder;

    public GuiManager(QuateRo plugin) {
        this.plugin = plugin;
    }

    // -------------------------------------------------------------------------
    // Loading and reloading
    // -------------------------------------------------------------------------

    /**
     * Clear all registered GUIs and reload them from disk.
     */
    public void loadAll() {
        // Clearing first means a GUI deleted from disk is gone after a reload, and a GUI that now
        // fails to parse is dropped rather than kept in its old form.
        registry.clear();
        guisFolder = new File(plugin.getDataFolder(), "guis");
        // The bundled example is copied only when the folder is missing, so an existing but empty
        // folder stays empty.
        if (!guisFolder.exists()) {
            guisFolder.mkdirs();
            plugin.saveResource("guis/example.yml", false);
        }

        // The extension check ignores case, so Shop.YML loads too, and only files directly in the
        // folder are listed. listFiles gives null when the path is not a readable directory.
        File[] files = guisFolder.listFiles((dir, name) -> name.toLowerCase().endsWith(".yml"));
        if (files == null) {
            return;
        }

        // If two files define the same ID in any case, the file loaded later replaces the earlier
        // definition in the registry.
        for (File file : files) {
            loadFile(file);
        }

        plugin.getLogger().info("[QuateRo] Loaded " + registry.all().size() + " GUI(s).");
    }

    private void loadFile(File file) {
        try {
            YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
            ConfigurationSection guisSection = yaml.getConfigurationSection("guis");
            if (guisSection == null) {
                plugin.getLogger().warning(
                        "[QuateRo] Failed to load GUI file '" + file.getName()
                                + "': missing top-level 'guis' section.");
                return;
            }

            // Each direct child key is one GUI ID, and a key whose value is not a section is
            // skipped without a warning.
            for (String id : guisSection.getKeys(false)) {
                // The per-GUI try lets one failing definition be logged while the rest of the same
                // file still loads.
                try {
                    ConfigurationSection section = guisSection.getConfigurationSection(id);
                    if (section == null) {
                        continue;
                    }
                    GuiDefinition definition = new GuiDefinition(id, section, file);
                    registry.register(definition);
                } catch (Exception ex) {
                    plugin.getLogger().log(Level.WARNING,
                            "[QuateRo] Failed to load GUI '" + id + "' from file " + file.getName()
                                    + ". Problem: " + ex.getMessage(), ex);
                }
            }
        } catch (Exception ex) {
            // Failures outside a single definition drop the whole file with a warning.
            plugin.getLogger().log(Level.WARNING, "[QuateRo] Failed to parse file '" + file.getName() + "'.", ex);
        }
    }

    /**
     * Reload all GUIs from disk. Functionally equivalent to {@link #loadAll()}.
     */
    public void reload() {
        // Sessions are not touched, so a player with a GUI already open keeps the old definition
        // object until it is rendered again.
        loadAll();
    }

    // -------------------------------------------------------------------------
    // Accessors
    // -------------------------------------------------------------------------

    public File getGuisFolder() {
        return guisFolder;
    }

    public GuiRegistry getRegistry() {
        return registry;
    }

    public GuiSession getSession(Player player) {
        // Returns null when the player has no session.
        return sessions.get(player.getUniqueId());
    }

    public void removeSession(Player player) {
        sessions.remove(player.getUniqueId());
    }

    // -------------------------------------------------------------------------
    // Opening
    // -------------------------------------------------------------------------

    /**
     * Open the GUI with the given ID for the player.
     *
     * @return true if the GUI was found and opened; false otherwise.
     */
    public boolean open(Player player, String guiId) {
        Optional<GuiDefinition> optDefinition = registry.get(guiId);
        if (optDefinition.isEmpty()) {
            // The message includes the requested ID so the player can see a mistyped name.
            player.sendMessage(TextParser.parse("<#FF5555>That GUI does not exist: " + guiId));
            return false;
        }
        render(player, optDefinition.get());
        return true;
    }

    /**
     * Render a GUI definition into a new inventory for the player.
     */
    public void render(Player player, GuiDefinition definition) {
        GuiOpenEvent openEvent = new GuiOpenEvent(player, definition);
        // The event fires before any inventory or session is created, so cancelling leaves the
        // player's current session as it was.
        Bukkit.getPluginManager().callEvent(openEvent);
        if (openEvent.isCancelled()) {
            return;
        }

        // Placeholders are filled in before TextParser runs, so formatting produced by a
        // placeholder is parsed as well.
        String title = TextParser.parse(plugin.getPlaceholderHook().parse(player, definition.getTitle()));
        Inventory inventory = Bukkit.createInventory(null, definition.getSize(), title);

        GuiSession session = new GuiSession(player, definition, inventory);
        // The new session replaces the player's previous one, and with it the old slot map.
        sessions.put(player.getUniqueId(), session);

        // Fill empty space with the configured filler item.
        if (definition.isFillerEnabled() && definition.getFillerMaterial() != null) {
            // A single ItemStack serves as the filler for every slot.
            ItemStack filler = new ItemStack(definition.getFillerMaterial());
            ItemMeta meta = filler.getItemMeta();
            if (meta != null) {
                // When no filler name is set, a single space is used, so the item shows a blank
                // name.
                meta.setDisplayName(TextParser.parse(
                        definition.getFillerName() == null ? " " : definition.getFillerName()));
                filler.setItemMeta(meta);
            }
            // The filler covers every slot first, and the items and leaderboard heads placed later
            // overwrite it, so this order must stay.
            for (int i = 0; i < definition.getSize(); i++) {
                inventory.setItem(i, filler);
            }
        }

        // Place normal items.
        for (GuiItem item : definition.getItemList()) {
            // An item whose slot is outside 0 to size minus 1 is skipped. For example, slot 27 in
            // a 27-slot GUI gets no item and no slot mapping.
            if (item.getSlot() < 0 || item.getSlot() >= definition.getSize()) {
                continue;
            }
            // Placeholders are resolved for this player when the GUI opens and are not refreshed
            // while it stays open.
            ItemStack stack = buildItemStack(player, item);
            inventory.setItem(item.getSlot(), stack);
            // This mapping is the only thing handleClick looks at. If two items share a slot, the
            // later one in the list wins both the display and the mapping.
            session.getSlotToItemId().put(item.getSlot(), item.getId());
        }

        // Leaderboard population.
        if (definition.isLeaderboardGui()) {
            // Heads are placed after the normal items and are not added to the slot map.
            renderLeaderboard(player, definition, session);
        }

        // Opening comes last so the player sees the finished inventory.
        player.openInventory(inventory);
    }

    private void renderLeaderboard(Player player, GuiDefinition definition, GuiSession session) {
        String type = definition.getLeaderboardType();
        // An unknown type logs a warning on every render, and the slots keep whatever was placed
        // before.
        if (!plugin.getLeaderboardManager().exists(type)) {
            plugin.getLogger().warning(
                    "[QuateRo] GUI '" + definition.getId() + "' references unknown leaderboard type '"
                            + type + "'.");
            return;
        }
        // getTopEntries may return a cached list, so heads opened in quick succession can show the
        // same ranking.
        List<LeaderboardEntry> entries = plugin.getLeaderboardManager().getTopEntries(type,
                definition.getLeaderboardLimit());
        Map<String, String> format = definition.getLeaderboardFormat();
        // Heads fill consecutive slots with no row gaps. For example, start slot 10 with five
        // entries uses slots 10 to 14.
        int slot = definition.getLeaderboardStartSlot();

        int position = 1;
        for (LeaderboardEntry entry : entries) {
            // Entries that would fall past the last slot are dropped.
            if (slot >= definition.getSize()) {
                break;
            }
            // Positions 1 to 3 each have their own format key, and every later position uses
            // "default".
            String formatKey = switch (position) {
                case 1 -> "first";
                case 2 -> "second";
                case 3 -> "third";
                default -> "default";
            };
            // A missing rank key falls back to the configured "default" line, then to the built-in
            // line. For example, position 2 with only "default" configured uses that default.
            String line = format.getOrDefault(formatKey,
                    format.getOrDefault("default", "&8#%position% &f%player% &7- &a%value%"));
            line = line.replace("%position%", String.valueOf(position))
                    .replace("%player%", entry.getPlayerName())
                    .replace("%value%", String.format("%,.2f", entry.getValue()));

            ItemStack head = new ItemStack(Material.PLAYER_HEAD);
            ItemMeta meta = head.getItemMeta();
            if (meta != null) {
                meta.setDisplayName(TextParser.parse(line));
                if (meta instanceof SkullMeta skullMeta) {
                    // The head texture follows the entry's UUID through an offline-player lookup.
                    skullMeta.setOwningPlayer(Bukkit.getOfflinePlayer(entry.getPlayerUuid()));
                    head.setItemMeta(skullMeta);
                } else {
                    head.setItemMeta(meta);
                }
            }
            session.getInventory().setItem(slot, head);
            // Slot and position advance together, so rank n always lands n minus 1 slots after the
            // start.
            slot++;
            position++;
        }
    }

    // -------------------------------------------------------------------------
    // Item construction
    // -------------------------------------------------------------------------

    private ItemStack buildItemStack(Player player, GuiItem item) {
        // The configured amount is passed straight to the stack.
        ItemStack stack = new ItemStack(item.getMaterial(), item.getAmount());
        ItemMeta meta = stack.getItemMeta();
        // Some materials, such as air, have no meta, and those are returned bare.
        if (meta == null) {
            return stack;
        }

        // Without a configured name, the material's default name stays.
        if (item.getName() != null) {
            String parsed = plugin.getPlaceholderHook().parse(player, item.getName());
            meta.setDisplayName(TextParser.parse(parsed));
        }

        // A missing or empty lore list leaves the lore unset.
        if (item.getLore() != null && !item.getLore().isEmpty()) {
            meta.setLore(item.getLore().stream()
                    .map(line -> TextParser.parse(plugin.getPlaceholderHook().parse(player, line)))
                    .toList());
        }

        for (Map.Entry<String, Integer> ench : item.getEnchantments().entrySet()) {
            // Keys are looked up as vanilla namespaced keys such as sharpness, and keys with no
            // matching enchantment are skipped.
            Enchantment enchantment = Enchantment.getByKey(NamespacedKey.minecraft(ench.getKey()));
            if (enchantment != null) {
                // Passing true lifts the level cap, so a level above the vanilla maximum is kept.
                meta.addEnchant(enchantment, ench.getValue(), true);
            }
        }

        for (String flag : item.getItemFlags()) {
            try {
                // Flag names are upper-cased first, so hide_enchants matches HIDE_ENCHANTS.
                meta.addItemFlags(ItemFlag.valueOf(flag.toUpperCase()));
            } catch (IllegalArgumentException ignored) {
                // Ignore invalid item flags rather than throwing.
            }
        }

        // This is always set, so a false value clears unbreakable explicitly.
        meta.setUnbreakable(item.isUnbreakable());
        if (item.getCustomModelData() != null) {
            meta.setCustomModelData(item.getCustomModelData());
        }

        stack.setItemMeta(meta);
        return stack;
    }

    // -------------------------------------------------------------------------
    // Click handling
    // -------------------------------------------------------------------------

    /**
     * Handle a player click on a slot of an open GUI.
     */
    public void handleClick(Player player, GuiSession session, int slot) {
        // Slots with no mapping, such as filler, leaderboard heads or empty slots, do nothing.
        String itemId = session.getSlotToItemId().get(slot);
        if (itemId == null) {
            return;
        }
        // The item is resolved against the definition the session was rendered with, not the
        // current registry.
        GuiItem item = session.getDefinition().getItems().get(itemId);
        if (item == null) {
            return;
        }

        GuiClickEvent clickEvent = new GuiClickEvent(player, session.getDefinition(), item);
        // A cancelled click event skips both the actions and the deny actions.
        Bukkit.getPluginManager().callEvent(clickEvent);
        if (clickEvent.isCancelled()) {
            return;
        }

        ActionContext context = new ActionContext(player, session.getDefinition(), item);
        // Conditions are checked at click time, not when the GUI was rendered.
        boolean conditionsPass = plugin.getConditionManager().testAll(player, item.getConditions());

        if (conditionsPass) {
            plugin.getActionManager().runAll(context, item.getActionsRaw());
        } else {
            // The fail event fires before the deny actions, and its outcome is not checked, so the
            // deny actions run either way.
            Bukkit.getPluginManager().callEvent(
                    new GuiConditionFailEvent(player, session.getDefinition(), item));
            plugin.getActionManager().runAll(context, item.getDenyActionsRaw());
        }
    }
}
