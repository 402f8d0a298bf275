/*
 * Checks what enabling QuateRo leaves behind: the default files in its data folder and the GUIs
 * they define. It then checks that a reload skips a file with no guis section, a file that is not
 * valid YAML and an entry that is not a section, while still loading every other GUI.
 */
package dev.quatero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EnableTest extends ServerTestBase {

    @Test
    void writesTheDefaultFilesAndLoadsTheExampleGuis() {
        for (String path : new String[] {"config.yml", "leaderboards.yml", "backpack/backpack.yml", "guis/example.yml"}) {
            assertTrue(data(path).isFile(), path);
        }
        assertTrue(run("quatero list").contains("Loaded GUIs: main, shop, top_money"));
    }

    @Test
    void skipsAFileWithoutGuisAndAnEntryThatIsNoGuiButLoadsTheRest() throws Exception {
        write("guis/other.yml", "menus:\n  lost:\n    title: Lost\n");
        write("guis/broken.yml", "guis: [unclosed\n");
        write("guis/mixed.yml", "guis:\n  note: just text\n  extra:\n    title: Extra\n");

        String list = run("quatero list");
        assertTrue(list.contains("extra"), list);
        assertTrue(list.contains("main") && list.contains("top_money"), list);
        assertTrue(!list.contains("lost") && !list.contains("note"), list);
        // Four GUIs remain: main, shop and top_money from the defaults, plus extra from mixed.yml.
        assertEquals(4, plugin.getGuiManager().getRegistry().all().size());
    }
}
