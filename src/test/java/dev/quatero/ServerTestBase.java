/*
 * Shared harness for the plugin tests. Each test gets a new StubServer rooted in its own temporary
 * folder, with the plugin loaded from the class path. Helpers send console lines through
 * server.run and read back players' messages, open inventories and the plugin's data files. Tests
 * change configuration by writing YAML and reloading, and watch events through record.
 */
package dev.quatero;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import stubserver.StubPlayer;
import stubserver.StubServer;

/** Enables QuateRo on the stand-in server in a fresh folder, with the op Steve and Alex online. */
abstract class ServerTestBase {

    /**
     * JUnit makes a new empty directory for each test, so files written by one test never reach
     * the next.
     */
    @TempDir
    File root;
    StubServer server;
    QuateRo plugin;

    @BeforeEach
    void start() {
        boot();
        run("join Steve op");
        run("join Alex");
    }

    void boot() {
        server = new StubServer(root);
        server.loadClassPathPlugins();
        server.enablePlugins();
        plugin = (QuateRo) server.getPluginManager().getPlugin("QuateRo");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    String run(String line) {
        // Joining the output lines with newlines lets a test search the whole reply with contains.
        return String.join("\n", server.run(line));
    }

    StubPlayer player(String name) {
        return (StubPlayer) server.getPlayer(name);
    }

    String lastMessage(String name) {
        List<String> messages = player(name).messages();
        // Null when the player has had no message yet; otherwise the newest one.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    Inventory top(String name) {
        return player(name).getOpenInventory().getTopInventory();
    }

    String title(String name) {
        return player(name).getOpenInventory().getTitle();
    }

    File data(String path) {
        return new File(root, "plugins/QuateRo/" + path);
    }

    /** Writes a file under the plug-in's folder and reloads, as a server owner would. */
    void write(String path, String yaml) throws IOException {
        // Files.writeString creates no folders, so the target's folder must already exist;
        // enabling creates the plugin folder and guis/.
        Files.writeString(data(path).toPath(), yaml);
        // The plugin reads the new file only on reload, so the file must be written before this
        // line runs.
        run("quatero reload");
    }

    /** Records every event of the type that fires from now on. */
    <T extends Event> List<T> record(Class<T> type) {
        List<T> seen = new java.util.ArrayList<>();
        // The handler takes any Event and keeps those of the wanted type, so the returned list
        // fills as events fire and is read after the test acts.
        server.getPluginManager().registerEvents(new Listener() {
            @org.bukkit.event.EventHandler
            public void on(Event event) {
                if (type.isInstance(event)) seen.add(type.cast(event));
            }
        }, plugin);
        return seen;
    }

    int count(Inventory inventory, Material material) {
        int total = 0;
        for (ItemStack stack : inventory.getContents()) {
            // Empty slots are null and are skipped; amounts add up, so stacks of 3 and 2 stone
            // give 5.
            if (stack != null && stack.getType() == material) total += stack.getAmount();
        }
        return total;
    }

    Player steve() {
        return server.getPlayer("Steve");
    }
}
