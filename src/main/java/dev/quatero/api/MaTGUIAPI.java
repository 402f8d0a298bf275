/*
 * Static facade that forwards registrations and GUI lookups to the managers of one plugin instance
 * stored by init. Every public method except init goes through plugin(), so init must run before
 * anything else calls in, or those calls throw IllegalStateException.
 */
package dev.quatero.api;

import dev.quatero.QuateRo;
import dev.quatero.action.Action;
import dev.quatero.condition.Condition;
import dev.quatero.gui.GuiDefinition;
import dev.quatero.leaderboard.LeaderboardProvider;

import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Public API surface. Other plugins can use this class to register custom
 * actions, conditions and leaderboard providers without touching QuateRo's
 * internals.
 *
 * <pre>
 *   MaTGUIAPI.registerAction(myPlugin, new Action() { ... });
 * </pre>
 */
public final class MaTGUIAPI {

    /**
     * Null until init runs; plugin() reads it on every call, and a later init replaces it.
     */
    private static QuateRo instance;

    private MaTGUIAPI() {
    }

    public static void init(QuateRo plugin) {
        instance = plugin;
    }

    private static QuateRo plugin() {
        if (instance == null) {
            throw new IllegalStateException("QuateRo is not enabled yet.");
        }
        return instance;
    }

    public static void registerAction(Plugin owner, Action action) {
        plugin().getActionManager().register(action);
    }

    public static void registerCondition(Plugin owner, Condition condition) {
        plugin().getConditionManager().register(condition);
    }

    public static void registerLeaderboard(Plugin owner, String id, LeaderboardProvider provider) {
        plugin().getLeaderboardManager().register(id, provider);
    }

    public static boolean openGui(Player player, String guiId) {
        // Returns whatever the GUI manager's open returns for this id.
        return plugin().getGuiManager().open(player, guiId);
    }

    public static Optional<GuiDefinition> getGui(String guiId) {
        return plugin().getGuiManager().getRegistry().get(guiId);
    }
}
