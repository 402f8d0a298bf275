/*
 * Sets up the plugin when the server enables it and tears it down on disable. On enable it writes
 * the default config and builds every hook and manager. It then loads the GUIs, registers the GUI
 * and backpack listeners, and binds one command object to both the "quatero" and "backpack"
 * commands. It initialises the public API last. On disable it saves backpacks and empties the GUI
 * registry. The getters hand these shared instances to any code that holds the plugin.
 */
package dev.quatero;

import dev.quatero.action.ActionManager;
import dev.quatero.api.MaTGUIAPI;
import dev.quatero.backpack.BackpackListener;
import dev.quatero.backpack.BackpackManager;
import dev.quatero.command.QuateRoCommand;
import dev.quatero.condition.ConditionManager;
import dev.quatero.economy.EconomyHook;
import dev.quatero.editor.GuiEditor;
import dev.quatero.gui.GuiListener;
import dev.quatero.gui.GuiManager;
import dev.quatero.leaderboard.LeaderboardManager;
import dev.quatero.placeholder.PlaceholderHook;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public class QuateRo extends JavaPlugin {

    private GuiManager guiManager;
    private ActionManager actionManager;
    private ConditionManager conditionManager;
    private PlaceholderHook placeholderHook;
    private EconomyHook economyHook;
    private LeaderboardManager leaderboardManager;
    private GuiEditor guiEditor;
    private BackpackManager backpackManager;

    @Override
    public void onEnable() {
        // Bukkit writes the bundled config.yml only when no config file exists yet, so edits made
        // by the server owner are kept.
        saveDefaultConfig();

        // All managers are assigned before GUI loading, listener registration and command binding
        // below, so the getters no longer return null by the time those steps run.
        placeholderHook = new PlaceholderHook(this);
        economyHook = new EconomyHook(this);
        actionManager = new ActionManager(this);
        conditionManager = new ConditionManager(this);
        leaderboardManager = new LeaderboardManager(this);
        guiManager = new GuiManager(this);
        guiEditor = new GuiEditor(this);
        backpackManager = new BackpackManager(this);

        guiManager.loadAll();

        getServer().getPluginManager().registerEvents(new GuiListener(this), this);
        getServer().getPluginManager().registerEvents(new BackpackListener(this), this);

        QuateRoCommand commandExecutor = new QuateRoCommand(this);

        // getCommand returns null when the command is not declared in plugin.yml, so the check
        // skips binding instead of throwing.
        PluginCommand command = getCommand("quatero");
        if (command != null) {
            // A single QuateRoCommand instance executes and tab-completes both commands.
            command.setExecutor(commandExecutor);
            command.setTabCompleter(commandExecutor);
        }

        PluginCommand backpackCommand = getCommand("backpack");
        if (backpackCommand != null) {
            backpackCommand.setExecutor(commandExecutor);
            backpackCommand.setTabCompleter(commandExecutor);
        }

        MaTGUIAPI.init(this);
        getLogger().info("QuateRo has been enabled. Build GUIs, not complicated configurations.");
    }

    @Override
    public void onDisable() {
        // These fields can still be null if onEnable stopped before assigning them, so each one is
        // checked before use.
        if (backpackManager != null) {
            backpackManager.saveAll();
        }
        if (guiManager != null) {
            guiManager.getRegistry().clear();
        }
        getLogger().info("QuateRo has been disabled.");
    }

    public GuiManager getGuiManager() {
        return guiManager;
    }

    public ActionManager getActionManager() {
        return actionManager;
    }

    public ConditionManager getConditionManager() {
        return conditionManager;
    }

    public PlaceholderHook getPlaceholderHook() {
        return placeholderHook;
    }

    public EconomyHook getEconomyHook() {
        return economyHook;
    }

    public LeaderboardManager getLeaderboardManager() {
        return leaderboardManager;
    }

    public GuiEditor getGuiEditor() {
        return guiEditor;
    }

    public BackpackManager getBackpackManager() {
        return backpackManager;
    }
}
