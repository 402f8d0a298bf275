/*
 * Checks that backpack contents keep their amount, name, lore and enchantment through closing,
 * quitting and rejoining, and through a server stop and restart, whether the backpack, bc or
 * quatero backpack command opens it. Also checks that click types able to pull items out or push
 * them in are cancelled.
 */
package dev.quatero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class BackpackTest extends ServerTestBase {

    /** Puts a named, enchanted sword-like diamond stack into slot 4 of Alex's backpack. */
    private void placeDiamonds(String command) {
        ItemStack stack = new ItemStack(Material.DIAMOND, 3);
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName("Shiny");
        meta.setLore(List.of("one", "two"));
        meta.addEnchant(Enchantment.getByKey(NamespacedKey.minecraft("mending")), 1, true);
        stack.setItemMeta(meta);
        player("Alex").getInventory().setItem(0, stack);

        // Opens the 54-slot backpack, then clicks raw slot 54, the first slot past its top
        // inventory, and backpack slot 4; assertDiamondsBack expects the whole stack in slot 4
        // afterwards and inventory slot 0 empty.
        run("as Alex " + command);
        assertEquals("Backpack", ChatColor.stripColor(title("Alex")));
        assertEquals(54, top("Alex").getSize());
        run("click Alex 54");
        run("click Alex 4");
    }

    /**
     * Checks all three diamonds with their name, lore and single enchantment, so the item meta
     * survived storage and not just the material.
     */
    private void assertDiamondsBack(String command) {
        run("as Alex " + command);
        ItemStack stack = top("Alex").getItem(4);
        assertEquals(3, stack.getAmount());
        assertEquals("Shiny", stack.getItemMeta().getDisplayName());
        assertEquals(List.of("one", "two"), stack.getItemMeta().getLore());
        assertEquals(1, stack.getItemMeta().getEnchants().size());
        assertNull(player("Alex").getInventory().getItem(0));
    }

    @Test
    void itemsStayAfterCloseAndQuit() {
        placeDiamonds("backpack");
        run("close Alex");
        assertDiamondsBack("bc");
        run("quit Alex");
        run("join Alex");
        assertDiamondsBack("quatero backpack");
    }

    @Test
    void itemsInAnOpenBackpackStayAfterDisable() {
        placeDiamonds("bc");
        // Stopping and booting the server with the backpack still open checks that its contents
        // are kept on disable, not only on close.
        server.stop();
        boot();
        run("join Alex");
        assertDiamondsBack("backpack");
    }

    @Test
    void tricksOnTheBackpackAndShiftClicksFromBelowAreCancelled() {
        List<String> cancelled = new ArrayList<>();
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void on(InventoryClickEvent event) {
                if (event.isCancelled()) cancelled.add(event.getClick() + "@" + event.getRawSlot());
            }
        }, plugin);
        player("Alex").getInventory().setItem(0, new ItemStack(Material.DIAMOND));
        run("as Alex backpack");
        for (String click : new String[] {"NUMBER_KEY", "SWAP_OFFHAND", "DOUBLE_CLICK", "MIDDLE", "LEFT", "SHIFT_LEFT"}) {
            run("click Alex 4 " + click);
        }
        run("click Alex 54 SHIFT_LEFT");
        // Of the six clicks on slot 4, only LEFT and SHIFT_LEFT are not cancelled; the shift-click
        // at raw slot 54 from the player's side is cancelled, so the one diamond never reaches the
        // backpack.
        assertEquals(List.of("NUMBER_KEY@4", "SWAP_OFFHAND@4", "DOUBLE_CLICK@4", "MIDDLE@4", "SHIFT_LEFT@54"), cancelled);
        assertEquals(0, count(top("Alex"), Material.DIAMOND));
        assertEquals(1, count(player("Alex").getInventory(), Material.DIAMOND));
    }
}
