/*
 * Lets an admin create or open GUI definitions from in game. create writes a starter YAML file
 * into the GUI folder and reloads the GUI manager so the new definition is registered. It then
 * calls edit, which looks the definition up by id, reports its source file and renders it to the
 * admin. Outcomes are sent to the admin as parsed text and also returned as a boolean.
 */
package dev.quatero.editor;

import dev.quatero.QuateRo;
import dev.quatero.gui.GuiDefinition;
import dev.quatero.text.TextParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Optional;

import org.bukkit.entity.Player;

public class GuiEditor {

    private final QuateRo plugin;

    public GuiEditor(QuateRo plugin) {
        this.plugin = plugin;
    }

    public boolean create(Player admin, String name) {
        // Falls back to a "guis" folder inside the plugin data folder when the manager reports no
        // folder.
        File guisFolder = plugin.getGuiManager().getGuisFolder();
        if (guisFolder == null) {
            guisFolder = new File(plugin.getDataFolder(), "guis");
            guisFolder.mkdirs();
        }

        // File names are lowercased, so "Shop" and "shop" both map to shop.yml and the second
        // create is refused.
        File file = new File(guisFolder, name.toLowerCase() + ".yml");

        if (file.exists()) {
            admin.sendMessage(TextParser.parse(
                    "<#FF5555>A GUI file named '" + name + "' already exists."
            ));
            return false;
        }

        // Arguments fill the template in order: the lowercase id goes in the YAML key and the lore
        // command, and the name as typed goes in the title and the message. For "Shop" the key is
        // "shop" and the title reads "Shop".
        String template = """
                guis:
                  %s:
                    title: "<#5865F2>%s</#5865F2>"
                    size: 27
                    filler:
                      enabled: true
                      material: BLACK_STAINED_GLASS_PANE
                      name: " "
                    items:
                      example_button:
                        slot: 13
                        material: PAPER
                        name: "<#FFFFFF>New Button"
                        lore:
                          - "&7Edit me with /quatero edit %s"
                        actions:
                          - message: "<#55FF55>Hello from %s!"
                          - close: true
                """.formatted(name.toLowerCase(), name, name.toLowerCase(), name);

        try {
            Files.writeString(file.toPath(), template);
        } catch (IOException ex) {
            admin.sendMessage(TextParser.parse(
                    "<#FF5555>Failed to create GUI file: " + ex.getMessage()
            ));
            return false;
        }

        // The reload must come before edit, because edit only finds definitions already in the
        // registry.
        plugin.getGuiManager().reload();
        admin.sendMessage(TextParser.parse(
                "<#55FF55>Created GUI '" + name + "'. Opening editor..."
        ));
        edit(admin, name.toLowerCase());
        return true;
    }

    public boolean edit(Player admin, String name) {
        Optional<GuiDefinition> opt = plugin.getGuiManager().getRegistry().get(name);
        if (opt.isEmpty()) {
            admin.sendMessage(TextParser.parse("<#FF5555>That GUI does not exist: " + name));
            return false;
        }

        GuiDefinition definition = opt.get();
        admin.sendMessage(TextParser.parse(
                "<#5865F2>Editing '" + name + "' - file: "
                        + definition.getSourceFile().getName()
                        + " (visual slot/action editing coming soon - edit the YAML directly for now)."
        ));
        plugin.getGuiManager().render(admin, definition);
        return true;
    }

    public List<String> listGuiNames() {
        return plugin.getGuiManager().getRegistry().all().stream()
                .map(GuiDefinition::getId)
                .toList();
    }
}
