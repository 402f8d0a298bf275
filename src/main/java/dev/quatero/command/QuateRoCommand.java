/*
 * Handles two commands in one executor. The backpack command opens the sender's backpack, and
 * every other command is read as /quatero with a subcommand in the first argument, where an
 * unknown subcommand falls back to opening the GUI with that id. Every branch except help checks a
 * permission first: quatero.admin for reload, open, create, edit and delete, quatero.use for list
 * and direct GUI opening, and quatero.backpack for backpacks. Branches that need a player then
 * reject console senders. onCommand returns true on every path, so Bukkit never prints the
 * command's usage text.
 */
package dev.quatero.command;

import dev.quatero.QuateRo;
import dev.quatero.gui.GuiDefinition;
import dev.quatero.text.TextParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * {@code /quatero} and {@code /backpack} dispatcher with tab completion.
 */
public class QuateRoCommand implements CommandExecutor, TabCompleter {

    private final QuateRo plugin;

    public QuateRoCommand(QuateRo plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // getName is the registered command name, not the typed label, so aliases of the backpack
        // command also land here.
        if (command.getName().equalsIgnoreCase("backpack")) {
            if (!requirePermission(sender, "quatero.backpack")) return true;
            Player player = asPlayer(sender);
            if (player == null) {
                sender.sendMessage(TextParser.parse("<#FF5555>Only players can open a backpack."));
                return true;
            }
            plugin.getBackpackManager().open(player);
            return true;
        }

        // /quatero <gui>  |  /quatero <subcommand> ...
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Lowercased once. The fallback branch uses this form as the GUI id, so "/quatero Shop"
        // opens "shop".
        String sub = args[0].toLowerCase();
        switch (sub) {
            case "reload" -> {
                if (!requireAdmin(sender)) return true;
                // Hot-reload: GUIs, custom leaderboards and backpack settings.
                plugin.getLeaderboardManager().loadDefinitions();
                plugin.getGuiManager().reload();
                plugin.getBackpackManager().reloadSettings();
                sender.sendMessage(TextParser.parse("<#55FF55>QuateRo configuration reloaded."));
            }
            case "list" -> {
                if (!requirePermission(sender, "quatero.use")) return true;
                // An empty registry joins to an empty string, which is shown as none.
                String names = plugin.getGuiManager().getRegistry().all().stream()
                        .map(GuiDefinition::getId)
                        .collect(Collectors.joining(", "));
                sender.sendMessage(TextParser.parse("<#5865F2>Loaded GUIs: <#FFFFFF>" + (names.isEmpty() ? "none" : names)));
            }
            case "open" -> {
                if (!requireAdmin(sender)) return true;
                if (args.length < 2) {
                    sender.sendMessage(TextParser.parse("<#FF5555>Usage: /quatero open <gui> [player]"));
                    return true;
                }
                // With a third argument the target is looked up among online players with Bukkit's
                // getPlayer(String), which also accepts a name prefix. Without one, the sender
                // must be a player.
                Player target = args.length >= 3 ? plugin.getServer().getPlayer(args[2]) : asPlayer(sender);
                if (target == null) {
                    sender.sendMessage(TextParser.parse("<#FF5555>Player not found / console must specify a player."));
                    return true;
                }
                // args[1] is passed as typed, unlike the fallback branch, and the boolean result
                // of open is ignored.
                plugin.getGuiManager().open(target, args[1]);
            }
            case "create" -> {
                if (!requireAdmin(sender)) return true;
                if (args.length < 2) {
                    sender.sendMessage(TextParser.parse("<#FF5555>Usage: /quatero create <name>"));
                    return true;
                }
                Player player = asPlayer(sender);
                if (player == null) {
                    sender.sendMessage(TextParser.parse("<#FF5555>Only players can use the in-game editor."));
                    return true;
                }
                plugin.getGuiEditor().create(player, args[1]);
            }
            case "edit" -> {
                if (!requireAdmin(sender)) return true;
                if (args.length < 2) {
                    sender.sendMessage(TextParser.parse("<#FF5555>Usage: /quatero edit <name>"));
                    return true;
                }
                Player player = asPlayer(sender);
                if (player == null) {
                    sender.sendMessage(TextParser.parse("<#FF5555>Only players can use the in-game editor."));
                    return true;
                }
                plugin.getGuiEditor().edit(player, args[1]);
            }
            case "delete" -> {
                if (!requireAdmin(sender)) return true;
                if (args.length < 2) {
                    sender.sendMessage(TextParser.parse("<#FF5555>Usage: /quatero delete <name>"));
                    return true;
                }
                deleteGui(sender, args[1]);
            }
            // Same handling as the backpack command, reachable as a subcommand under either name.
            case "backpack", "bc" -> {
                if (!requirePermission(sender, "quatero.backpack")) return true;
                Player player = asPlayer(sender);
                if (player == null) {
                    sender.sendMessage(TextParser.parse("<#FF5555>Only players can open a backpack."));
                    return true;
                }
                plugin.getBackpackManager().open(player);
            }
            case "help" -> sendHelp(sender);
            default -> {
                // fall back: treat first arg as a GUI id (/quatero <gui>)
                if (!requirePermission(sender, "quatero.use")) return true;
                Player player = asPlayer(sender);
                if (player == null) {
                    sender.sendMessage(TextParser.parse("<#FF5555>Console must use: /quatero open <gui> <player>"));
                    return true;
                }
                plugin.getGuiManager().open(player, sub);
            }
        }
        return true;
    }

    private void deleteGui(CommandSender sender, String name) {
        // The name is looked up as typed, but the YAML key removed below is its lowercased form.
        Optional<GuiDefinition> opt = plugin.getGuiManager().getRegistry().get(name);
        if (opt.isEmpty()) {
            sender.sendMessage(TextParser.parse("<#FF5555>That GUI does not exist: " + name));
            return;
        }
        File source = opt.get().getSourceFile();
        // The GUI leaves the registry before its file is touched, so it is gone in game even if
        // the save below fails.
        plugin.getGuiManager().getRegistry().unregister(name);

        // Remove from file, deleting the file if it holds no other GUI
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(source);
        ConfigurationSection guisSection = yaml.getConfigurationSection("guis");
        // With at most one key under guis, the whole file is removed. With no guis section at all,
        // nothing is written, yet the success message below is still sent.
        if (guisSection != null && guisSection.getKeys(false).size() <= 1) {
            source.delete();
        } else if (guisSection != null) {
            // Setting a key to null removes it from the section. For example, deleting Shop from a
            // file holding shop and menu leaves only menu.
            guisSection.set(name.toLowerCase(), null);
            try {
                // Any save error is reported to the sender and the success message is skipped.
                yaml.save(source);
            } catch (Exception ex) {
                sender.sendMessage(TextParser.parse("<#FF5555>Could not save " + source.getName() + ": " + ex.getMessage()));
                return;
            }
        }
        sender.sendMessage(TextParser.parse("<#55FF55>Deleted GUI '" + name + "'."));
    }

    private void sendHelp(CommandSender sender) {
        sender.sendMessage(TextParser.parse("<gradient:#FF0000:#00FFFF>QuateRo</gradient> <#AAAAAA>- Modern GUI Engine"));
        sender.sendMessage(TextParser.parse("<#5865F2>/quatero <gui> <#AAAAAA>- Open a GUI"));
        sender.sendMessage(TextParser.parse("<#5865F2>/quatero open <gui> [player] <#AAAAAA>- Open a GUI for a player"));
        sender.sendMessage(TextParser.parse("<#5865F2>/quatero create <name> <#AAAAAA>- Create a new GUI"));
        sender.sendMessage(TextParser.parse("<#5865F2>/quatero edit <name> <#AAAAAA>- Edit a GUI"));
        sender.sendMessage(TextParser.parse("<#5865F2>/quatero delete <name> <#AAAAAA>- Delete a GUI"));
        sender.sendMessage(TextParser.parse("<#5865F2>/quatero reload <#AAAAAA>- Reload all GUIs"));
        sender.sendMessage(TextParser.parse("<#5865F2>/quatero list <#AAAAAA>- List loaded GUIs"));
        sender.sendMessage(TextParser.parse("<#5865F2>/backpack <#AAAAAA>- Open your persistent Backpack"));
        sender.sendMessage(TextParser.parse("<#5865F2>/bc <#AAAAAA>- Backpack shortcut"));
    }

    private boolean requireAdmin(CommandSender sender) {
        return requirePermission(sender, "quatero.admin");
    }

    private boolean requirePermission(CommandSender sender, String permission) {
        // Sends the denial message itself, so callers only need to return when this gives false.
        if (!sender.hasPermission(permission)) {
            sender.sendMessage(TextParser.parse("<#FF5555>You do not have permission to do that."));
            return false;
        }
        return true;
    }

    private Player asPlayer(CommandSender sender) {
        return sender instanceof Player player ? player : null;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> options = new ArrayList<>();
        // The first argument offers subcommands plus every GUI id, so typing a GUI name completes
        // for /quatero <gui>.
        if (args.length == 1) {
            options.addAll(List.of("open", "create", "edit", "reload", "list", "delete", "backpack", "bc", "help"));
            // The first argument offers subcommands plus every GUI id, because "/quatero <gui>"
            // opens a GUI directly.
            options.addAll(plugin.getGuiManager().getRegistry().all().stream().map(GuiDefinition::getId).toList());
        } else if (args.length == 2 && List.of("open", "edit", "delete").contains(args[0].toLowerCase())) {
            // GUI ids are offered for the second argument only after open, edit or delete, matched
            // case-insensitively. Deeper arguments get no options and return an empty list.
            options.addAll(plugin.getGuiManager().getRegistry().all().stream().map(GuiDefinition::getId).toList());
        }
        // The last argument is the word being typed, and matching is by case-insensitive prefix.
        // For example, typing Re becomes re and keeps reload.
        String current = args[args.length - 1].toLowerCase();
        return options.stream().filter(o -> o.toLowerCase().startsWith(current)).collect(Collectors.toList());
    }
}
