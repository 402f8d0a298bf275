/*
 * Runs the quatero commands as Alex, Steve or the console and checks the results. These cover the
 * help text, GUI titles, sizes and item meta after opening, permission checks on open, create and
 * delete, edited files being picked up, and tab completion.
 */
package dev.quatero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class CommandTest extends ServerTestBase {

    @Test
    void helpListsEveryCommandWithOrWithoutHelp() {
        String bare = run("as Alex quatero");
        // Bare quatero and quatero help must print the same text.
        assertEquals(bare, run("as Alex quatero help"));
        assertTrue(bare.contains("QuateRo - Modern GUI Engine"), bare);
        assertTrue(bare.contains("/quatero open <gui> [player] - Open a GUI for a player"), bare);
        assertTrue(bare.contains("/bc - Backpack shortcut"), bare);
    }

    @Test
    void opensAGuiWithParsedTitleFillerAndItems() {
        run("as Alex quatero main");
        // Lowercasing the title lets the expected strings, colour codes included, be written in
        // lowercase.
        String title = title("Alex").toLowerCase();
        // The gradient's first character takes the start colour, since i is 0 and so t is 0.
        assertTrue(title.startsWith(ChatColor.of("#5865f2") + "q"), title);
        // QuateRo has 7 characters, so the gradient divides by 6 and its last o, at i = 6, gets t
        // = 1, which is the end colour; the rest of the title carries ordinary § codes.
        assertTrue(title.contains(ChatColor.of("#00ffff") + "o §8| §falex"), title);
        assertEquals("QuateRo | Alex", ChatColor.stripColor(title("Alex")));

        Inventory gui = top("Alex");
        assertEquals(27, gui.getSize());
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, gui.getItem(0).getType());
        // Slot 0 holds the filler pane, named with a single space.
        assertEquals(" ", gui.getItem(0).getItemMeta().getDisplayName());

        ItemMeta welcome = gui.getItem(10).getItemMeta();
        assertEquals(ChatColor.of("#55FF55") + "Welcome, Alex", welcome.getDisplayName());
        // The lore has its level placeholder filled in as 0 for Alex and carries § colour codes.
        assertEquals(List.of("§7Level: §f0", "§7Click for a greeting."), welcome.getLore());

        ItemMeta shop = gui.getItem(12).getItemMeta();
        assertEquals(Material.EMERALD, gui.getItem(12).getType());
        assertEquals(1, shop.getEnchants().get(Enchantment.getByKey(NamespacedKey.minecraft("unbreaking"))));
        assertTrue(shop.getItemFlags().contains(ItemFlag.HIDE_ENCHANTS));
        assertTrue(shop.isUnbreakable());

        run("as Alex quatero shop");
        ItemStack buy = top("Alex").getItem(11);
        // The buy item sets custom model data 1001; an item without the key gets null from
        // GuiItem, so no model data is written for slot 13.
        assertEquals(1001, buy.getItemMeta().getCustomModelData());
        assertFalse(top("Alex").getItem(13).getItemMeta().hasCustomModelData());
    }

    @Test
    void normalisesTheSizeAndDropsItemsOutsideIt() throws Exception {
        // Size 30 is expected to become 27. The item at slot 26 keeps its place, with its unknown
        // material shown as stone, and the item at slot 27 is dropped; with no title, the default
        // §fQuateRo is used.
        write("guis/odd.yml", "guis:\n  odd:\n    size: 30\n    items:\n"
                + "      in: {slot: 26, material: NOT_A_BLOCK}\n      out: {slot: 27, material: PAPER}\n");
        run("as Alex quatero odd");
        assertEquals(27, top("Alex").getSize());
        assertEquals(Material.STONE, top("Alex").getItem(26).getType());
        assertEquals("§fQuateRo", title("Alex"));
    }

    @Test
    void anUnknownGuiIsReported() {
        run("as Alex quatero nope");
        assertEquals(ChatColor.of("#FF5555") + "That GUI does not exist: nope", lastMessage("Alex"));
    }

    @Test
    void openForAnotherPlayerNeedsAdminAndATarget() {
        run("quatero open shop Alex");
        assertEquals("Shop", ChatColor.stripColor(title("Alex")));

        // The console must name a target player, and Alex, lacking the admin permission, cannot
        // open a GUI for Steve.
        assertTrue(run("quatero open main").contains("console must specify a player"));
        run("as Alex quatero open main Steve");
        assertTrue(lastMessage("Alex").contains("You do not have permission"));
        assertNull(plugin.getGuiManager().getSession(steve()));
    }

    @Test
    void reloadAppliesEditedGuisLeaderboardsAndBackpackSettings() throws Exception {
        // The rewritten files give main a new title and size, drop shop from example.yml, point
        // top_money at a disabled money leaderboard and switch the backpack off.
        write("guis/example.yml", "guis:\n  main:\n    title: Renamed\n    size: 9\n"
                + "  top_money:\n    leaderboard: {type: money}\n");
        write("leaderboards.yml", "leaderboards:\n  money: {type: MONEY, enabled: false}\n");
        write("backpack/backpack.yml", "backpack:\n  enabled: false\n");

        run("as Alex quatero main");
        assertEquals("Renamed", title("Alex"));
        assertFalse(run("quatero list").contains("shop"));
        run("as Alex quatero top_money");
        // With its leaderboard disabled, the top_money GUI opens with slot 0 empty.
        assertNull(top("Alex").getItem(0));
        run("as Alex backpack");
        assertEquals(ChatColor.of("#FF5555") + "Backpack is disabled.", lastMessage("Alex"));
    }

    @Test
    void createWritesAStarterGuiAndOpensItButRefusesAnExistingName() {
        // The name Arena becomes the file arena.yml while the title keeps its case, and the
        // starter GUI puts paper in slot 13.
        run("as Steve quatero create Arena");
        assertTrue(data("guis/arena.yml").isFile());
        assertEquals("Arena", ChatColor.stripColor(title("Steve")));
        assertEquals(Material.PAPER, top("Steve").getItem(13).getType());
        assertTrue(run("quatero list").contains("arena"));

        run("as Steve quatero create arena");
        assertTrue(lastMessage("Steve").contains("A GUI file named 'arena' already exists."));
        // Alex lacks the permission, so no file is written.
        run("as Alex quatero create other");
        assertFalse(data("guis/other.yml").exists());
    }

    @Test
    void editNamesTheFileAndOpensTheGui() {
        run("as Steve quatero edit shop");
        assertTrue(player("Steve").messages().stream().anyMatch(m -> m.contains("Editing 'shop' - file: example.yml")));
        assertEquals("Shop", ChatColor.stripColor(title("Steve")));
    }

    @Test
    void deleteRemovesTheGuiAndItsFileWhenItWasTheOnlyOne() throws Exception {
        run("as Steve quatero delete shop");
        assertFalse(plugin.getGuiManager().getRegistry().exists("shop"));
        run("quatero reload");
        String list = run("quatero list");
        assertTrue(list.contains("main") && !list.contains("shop"), list);

        run("as Steve quatero create arena");
        // Arena was the only GUI in its file, so deleting it removes the file; shop shared
        // example.yml with main, so that file stays.
        run("as Steve quatero delete arena");
        assertFalse(data("guis/arena.yml").exists());
        assertTrue(run("quatero delete arena").contains("That GUI does not exist: arena"));
    }

    @Test
    void tabCompletesSubCommandsAndGuiIds() {
        String first = run("tab Alex quatero ");
        assertTrue(first.contains("open") && first.contains("backpack") && first.contains("top_money"), first);
        assertTrue(run("tab Alex quatero s").contains("(tab) shop"));
        assertTrue(run("tab Alex quatero delete t").contains("(tab) top_money"));
        // list takes no further argument, so its suggestions are empty and the output ends right
        // after the tab prefix.
        assertTrue(run("tab Alex quatero list m").endsWith("(tab) "));
    }
}
