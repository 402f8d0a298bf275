package dev.quatero.action;

import dev.quatero.QuateRo;
import dev.quatero.action.impl.ActionBarAction;
import dev.quatero.action.impl.BroadcastAction;
import dev.quatero.action.impl.CloseAction;
import dev.quatero.action.impl.ConsoleCommandAction;
import dev.quatero.action.impl.GiveItemAction;
import dev.quatero.action.impl.MessageAction;
import dev.quatero.action.impl.OpenAction;
import dev.quatero.action.impl.PlayerCommandAction;
import dev.quatero.action.impl.SoundAction;
import dev.quatero.action.impl.TakeItemAction;
import dev.quatero.action.impl.TeleportAction;
import dev.quatero.action.impl.WaitAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * Runs action maps — lists of maps — in order.
 *
 * <p>Supports a special "wait" entry for delayed actions, e.g.
 * {@code {wait: "2s"}} or {@code {wait: 40}} (ticks).</p>
 *
 * <p>Immediate actions run in a chain; {@code wait} pauses the chain and resumes later.</p>
 */
public class ActionManager {

    private final QuateRo plugin;
    /**
     * Keys are stored and looked up lowercase, so matching is case-insensitive. Registering an
     * existing key replaces the earlier action, which lets custom actions override defaults.
     */
    private final Map<String, Action> actions = new HashMap<>();

    public ActionManager(QuateRo plugin) {
        this.plugin = plugin;
        registerDefaults();
    }

    private void registerDefaults() {
        register(new MessageAction());
        register(new PlayerCommandAction());
        register(new ConsoleCommandAction());
        register(new SoundAction());
        register(new OpenAction(plugin));
        register(new CloseAction());
        register(new GiveItemAction());
        register(new TakeItemAction());
        register(new TeleportAction());
        register(new ActionBarAction());
        register(new BroadcastAction());
        register(new WaitAction());
    }

    public void register(Action action) {
        actions.put(action.key().toLowerCase(), action);
    }

    /** Checks whether an action key is registered. */
    public boolean isRegistered(String key) {
        return actions.containsKey(key.toLowerCase());
    }

    /**
     * Run a list of action entries (each {@code Map<String, Object>}) in order.
     * Actions with {@code wait} pause the chain by scheduling the remainder.
     */
    public void runAll(ActionContext context, List<Map<?, ?>> rawActions) {
        // A null or empty list runs nothing.
        if (rawActions == null || rawActions.isEmpty()) {
            return;
        }

        // The recursive runFrom runs actions in order, pausing on wait.
        runFrom(context, rawActions, 0);
    }

    /**
     * Runs entries from index onward and ends the chain once index passes the end. The call stack
     * grows by one frame per entry until a wait, because the resumed part starts in a fresh
     * scheduler task.
     */
    private void runFrom(ActionContext context, List<Map<?, ?>> rawActions, int index) {
        if (index >= rawActions.size()) {
            return;
        }

        Map<?, ?> entry = rawActions.get(index);

        // Keys of one entry run in that map's iteration order. Any key after a wait in the same
        // entry is never run, so wait belongs in its own entry.
        for (Map.Entry<?, ?> raw : entry.entrySet()) {
            String key = String.valueOf(raw.getKey()).toLowerCase();
            Object value = raw.getValue();

            if (key.equals("wait")) {
                // wait is handled here and never reaches the registered WaitAction.
                long ticks = parseWaitTicks(value);
                // Schedule the next action after the delay
                final int nextIndex = index + 1;
                // Even a zero delay, such as an unparseable value, goes through the scheduler
                // instead of running inline.
                plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
                    runFrom(context, rawActions, nextIndex);
                }, ticks);
                return; // pause the chain; next actions run after the wait
            }

            Action action = actions.get(key);
            // Unknown keys are logged and skipped, and the other keys in the entry still run.
            if (action == null) {
                plugin.getLogger().warning("[QuateRo] Unknown action type '" + key
                        + "' in GUI '" + context.getGui().getId() + "'.");
                continue;
            }

            // A failing action is logged and does not stop the rest of the chain.
            try {
                action.execute(context, value, entry);
            } catch (Exception ex) {
                plugin.getLogger().log(Level.WARNING,
                        "[QuateRo] Action '" + key + "' failed in GUI '"
                                + context.getGui().getId() + "'.", ex);
            }
        }

        // Continue to next entry
        runFrom(context, rawActions, index + 1);
    }

    /**
     * Parse a wait value into ticks. Accepts:
     * <ul>
     *   <li>Integer (treated as ticks)</li>
     *   <li>String like "2s" (seconds → ticks at 20t/s)</li>
     *   <li>String like "40t" or "40" (ticks)</li>
     * </ul>
     */
    private long parseWaitTicks(Object value) {
        // Null or malformed values give 0 ticks.
        if (value == null) return 0;
        String str = String.valueOf(value).trim();

        try {
            // The suffix is case-sensitive. "2s" gives 40, "1.5s" gives 30, and "0.01s" truncates
            // to 0. "2S" and a bare "2.5" fail to parse and give 0.
            if (str.endsWith("s")) {
                double seconds = Double.parseDouble(str.substring(0, str.length() - 1));
                return (long) (seconds * 20.0);
            }
            // "40t", "40" and the integer 40 all give 40 ticks.
            if (str.endsWith("t")) {
                return Long.parseLong(str.substring(0, str.length() - 1));
            }
            // Default: treat bare number as ticks
            return Long.parseLong(str);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}
