/*
 * Tests leaderboard GUIs end to end through console lines. Players ranked by money or by a
 * statistic appear as player heads, each with its rank's name format and the ranked player as
 * skull owner. A board can be declared in a GUI file or named in leaderboards.yml.
 * LeaderboardLoadEvent listeners see the loaded entries and can edit them, and a board's result is
 * reused when it is opened again.
 */
package dev.quatero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.quatero.event.LeaderboardLoadEvent;

import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;

class LeaderboardTest extends ServerTestBase {

    /**
     * Fails unless the item at the slot of Steve's open top inventory is a player head, and
     * returns its name with color codes stripped so ranks compare as plain text.
     */
    private String head(int slot) {
        ItemStack head = top("Steve").getItem(slot);
        assertEquals(Material.PLAYER_HEAD, head.getType());
        return ChatColor.stripColor(head.getItemMeta().getDisplayName());
    }

    @Test
    void headsRankPlayersByMoneyWithTheFormatOfEachRank() {
        run("join Bob");
        run("join Cid");
        run("set Steve money 500");
        run("set Alex money 1500");
        run("set Bob money 50");
        run("set Cid money 50");
        run("as Steve quatero top_money");

        // The top_money heads start at slot 10, so slot 9 stays empty.
        assertNull(top("Steve").getItem(9));
        assertEquals(String.format("#1 Alex - $%,.2f", 1500.0), head(10));
        assertEquals(String.format("#2 Steve - $%,.2f", 500.0), head(11));
        // Bob and Cid tie at 50, and the test pins Bob third and Cid fourth.
        assertEquals(String.format("#3 Bob - $%,.2f", 50.0), head(12));
        assertEquals(String.format("#4 Cid - $%,.2f", 50.0), head(13));
        // Rank 1 has a format of its own, so the raw name is compared with its color codes, which
        // head() would strip.
        assertEquals(ChatColor.translateAlternateColorCodes('&', "&6&l#1 &fAlex &7- &a$")
                + String.format("%,.2f", 1500.0), top("Steve").getItem(10).getItemMeta().getDisplayName());
        SkullMeta skull = (SkullMeta) top("Steve").getItem(10).getItemMeta();
        assertEquals(player("Alex").getUniqueId(), skull.getOwningPlayer().getUniqueId());
        assertEquals("Back", ChatColor.stripColor(top("Steve").getItem(22).getItemMeta().getDisplayName()));
    }

    @Test
    void aStatisticBoardRanksEveryKnownPlayerAndListenersSeeTheLoad() throws Exception {
        // A GUI-level board of type kills with limit 2 and no slot list puts its heads from slot
        // 0.
        write("guis/kills.yml", "guis:\n  kills:\n    leaderboard:\n      type: kills\n      limit: 2\n"
                + "      format: {default: \"%position% %player% %value%\"}\n");
        List<LeaderboardLoadEvent> loads = record(LeaderboardLoadEvent.class);
        run("set Steve PLAYER_KILLS 3");
        run("set Alex PLAYER_KILLS 7");
        // Alex is offline when the board opens yet still ranks first, so offline players are
        // ranked too.
        run("quit Alex");
        run("as Steve quatero kills");

        assertEquals(String.format("1 Alex %,.2f", 7.0), head(0));
        assertEquals(String.format("2 Steve %,.2f", 3.0), head(1));
        // The limit of 2 leaves slot 2 empty.
        assertNull(top("Steve").getItem(2));
        assertEquals("kills", loads.get(0).getLeaderboardId());
        assertEquals(2, loads.get(0).getEntries().size());
    }

    @Test
    void aBlocksPlacedBoardCountsItemsUsedThatAreBlocksOnly() throws Exception {
        // leaderboards.yml names a board placed of type BLOCKS_PLACED, and the GUI refers to it by
        // that id.
        write("leaderboards.yml", "leaderboards:\n  placed:\n    type: BLOCKS_PLACED\n");
        write("guis/placed.yml", "guis:\n  placed:\n    leaderboard:\n      type: placed\n"
                + "      format: {default: \"%position% %player% %value%\"}\n");
        run("set Steve USE_ITEM:STONE 4");
        // DIAMOND is not a block, so Alex's 9 uses do not count, and only Steve's 4 stone rank,
        // which leaves slot 1 empty.
        run("set Alex USE_ITEM:DIAMOND 9");
        run("as Steve quatero placed");

        assertEquals(String.format("1 Steve %,.2f", 4.0), head(0));
        assertNull(top("Steve").getItem(1));
    }

    @Test
    void listenersChangeTheLoadedListAndResultsAreCached() throws Exception {
        server.getPluginManager().registerEvents(new org.bukkit.event.Listener() {
            @org.bukkit.event.EventHandler
            public void on(LeaderboardLoadEvent event) {
                // The listener removes Alex from the loaded list, so Steve ranks first with his
                // starting balance of 0.
                event.getEntries().removeIf(entry -> entry.getPlayerName().equals("Alex"));
            }
        }, plugin);
        run("set Alex money 10");
        run("as Steve quatero top_money");
        assertEquals(String.format("#1 Steve - $%,.2f", 0.0), head(10));

        // Steve's new balance of 5 does not appear and Alex is still gone: the second open reuses
        // the list loaded the first time.
        run("set Steve money 5");
        run("as Steve quatero top_money");
        assertEquals(String.format("#1 Steve - $%,.2f", 0.0), head(10));
        assertNull(top("Steve").getItem(11));
    }
}
