package dev.quatero.action;

import java.util.Map;

/**
 * A single runnable action. Register custom actions via
 * {@link ActionManager#register(Action)}.
 */
public interface Action {

    /** The key used in action maps (e.g. "message"). */
    String key();

    /**
     * Execute the action.
     *
     * @param context       the click/open context
     * @param data          the action's value from the action map
     * @param fullActionMap the complete action map (for optional companion parameters)
     */
    void execute(ActionContext context, Object data, Map<?, ?> fullActionMap);
}
