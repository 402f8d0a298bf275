/*
 * Opens a nine-slot GUI named acts for Alex before each test, then clicks its items to check what
 * each kind of action does, in what order, and which events and sessions result. Results are read
 * from the console text that run returns and from player messages, titles and inventories.
 */
package dev.quatero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.quatero.event.GuiClickEvent;
import dev.quatero.event.GuiCloseEvent;
import dev.quatero.event.GuiConditionFailEvent;

import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClickTest extends ServerTestBase {

    @BeforeEach
    void actionsGui() throws Exception {
        // The stock slot nets 3 diamonds: give 5, take 2, and the two bad give-item values (an
        // unknown material and a non-numeric amount) add nothing.
        write("guis/acts.yml", """
                guis:
                  acts:
                    size: 9
                    items:
                      talk:
                        slot: 0
                        actions:
                          - message: "hi %player% in %gui%"
                          - actionbar: "&abar"
                          - broadcast: "news from %player%"
                          - sound: ui_button_click
                      cmds:
                        slot: 1
                        actions:
                          - player-command: "/quatero list"
                          - console-command: "/quatero open shop %player%"
                      stock:
                        slot: 2
                        actions:
                          - give-item: "DIAMOND 5"
                          - take-item: "DIAMOND 2"
                          - give-item: "NOT_AN_ITEM 1"
                          - give-item: "DIAMOND many"
                      move:
                        slot: 3
                        actions:
                          - teleport: "world 10 70 -5 90"
                          - close: true
                      later:
                        slot: 4
                        actions:
                          - message: "one"
                          - wait: 10
                          - message: "two"
                          - open: shop
                """);
        run("as Alex quatero acts");
    }

    @Test
    void aClickRunsTheActionsInOrderAndTheItemStays() {
        List<GuiClickEvent> clicks = record(GuiClickEvent.class);
        String out = run("click Alex 0");
        int message = out.indexOf("[Alex] hi Alex in acts");
        int bar = out.indexOf("[Alex] (action bar) bar");
        int broadcast = out.indexOf("[broadcast] news from Alex");
        int sound = out.indexOf("[Alex] (sound) UI_BUTTON_CLICK");
        // Each index must exceed the one before it, so all four lines are found and appear in the
        // listed order; only the first needs the >= 0 check.
        assertTrue(message >= 0 && message < bar && bar < broadcast && broadcast < sound, out);
        assertTrue(player("Steve").messages().contains("news from Alex"));

        assertEquals("talk", clicks.get(0).getItem().getId());
        // The talk item sets no material, so it shows as stone, and it must still be in place with
        // nothing on the cursor after the click.
        assertEquals(Material.STONE, top("Alex").getItem(0).getType());
        ItemStack cursor = player("Alex").getItemOnCursor();
        assertTrue(cursor == null || cursor.getType().isAir());
        // Raw slot 9 is the first slot below the nine-slot top, so this shift-click from the
        // player's inventory must leave slot 0 untouched.
        run("click Alex 9 SHIFT_LEFT");
        assertEquals(Material.STONE, top("Alex").getItem(0).getType());
    }

    @Test
    void aFailedConditionFiresTheEventAndRunsTheDenyActions() {
        run("as Alex quatero shop");
        List<GuiConditionFailEvent> fails = record(GuiConditionFailEvent.class);
        // Without money, the buy item's condition fails: one GuiConditionFailEvent fires and the
        // red deny message is sent, and no diamond is given.
        run("click Alex 11");
        assertEquals("buy", fails.get(0).getItem().getId());
        assertEquals(ChatColor.of("#FF5555") + "You need $100.", lastMessage("Alex"));
        assertEquals(0, count(player("Alex").getInventory(), Material.DIAMOND));

        run("set Alex money 100");
        // At 100 the condition passes: the console charge runs, no second fail event fires, and
        // exactly one diamond arrives.
        String out = run("click Alex 11");
        assertTrue(out.contains("[console] (command) eco take Alex 100"), out);
        assertEquals(1, fails.size());
        assertEquals("§aYou bought a diamond.", lastMessage("Alex"));
        assertEquals(1, count(player("Alex").getInventory(), Material.DIAMOND));
    }

    @Test
    void commandActionsRunAsThePlayerAndAsTheConsole() {
        String out = run("click Alex 1");
        assertTrue(out.contains("[Alex] Loaded GUIs:"), out);
        // The console line is expected without the leading slash written in the YAML, with its
        // %player% already replaced by Alex.
        assertTrue(out.contains("[console] (command) quatero open shop Alex"), out);
        assertEquals("Shop", ChatColor.stripColor(title("Alex")));
    }

    @Test
    void giveAndTakeItemMoveStacksAndIgnoreBadValues() {
        run("click Alex 2");
        assertEquals(3, count(player("Alex").getInventory(), Material.DIAMOND));
    }

    @Test
    void teleportMovesThePlayerAndCloseEndsTheSession() {
        List<GuiCloseEvent> closes = record(GuiCloseEvent.class);
        run("click Alex 3");
        Location at = player("Alex").getLocation();
        // The teleport value reads as world, x, y, z and yaw; yaw is a float, so the expected list
        // uses 90f to compare equal.
        assertEquals(List.of(10.0, 70.0, -5.0, 90f), List.of(at.getX(), at.getY(), at.getZ(), at.getYaw()));
        assertEquals("acts", closes.get(0).getGui().getId());
        assertNull(plugin.getGuiManager().getSession(player("Alex")));
    }

    @Test
    void actionsAfterAWaitRunOnlyOnceItsTicksHavePassed() {
        // The wait of 10 holds back the later actions: after 9 ticks only one has been sent, and
        // the tenth tick sends two and opens the shop.
        run("click Alex 4");
        assertEquals("one", lastMessage("Alex"));
        server.tick(9);
        assertEquals("one", lastMessage("Alex"));
        server.tick(1);
        assertEquals("two", lastMessage("Alex"));
        assertEquals("Shop", ChatColor.stripColor(title("Alex")));
    }

    @Test
    void closingTheGuiEndsTheSessionButReplacingItKeepsTheNewOne() {
        List<GuiCloseEvent> closes = record(GuiCloseEvent.class);
        // Opening shop over acts fires no close event, because the listener ignores a closed view
        // that no longer matches the session's inventory; closing shop then fires one and ends the
        // session.
        run("as Alex quatero shop");
        assertTrue(closes.isEmpty());
        assertEquals("shop", plugin.getGuiManager().getSession(player("Alex")).getDefinition().getId());

        run("close Alex");
        assertEquals("shop", closes.get(0).getGui().getId());
        assertNull(plugin.getGuiManager().getSession(player("Alex")));
    }
}
