package dev.quatero.action.impl;

import dev.quatero.action.Action;
import dev.quatero.action.ActionContext;

import java.util.Map;

/**
 * A wait action that does nothing on its own — the actual delay is handled
 * by {@link dev.quatero.action.ActionManager#runAll} which schedules
 * subsequent actions after the delay.
 *
 * <p>This exists as a registered key so that
 * {@link dev.quatero.action.ActionManager#isRegistered} recognises it.</p>
 */
public class WaitAction implements Action {

    @Override
    public String key() {
        // This key must stay "wait" so it matches the literal runFrom intercepts and isRegistered
        // agrees with it.
        return "wait";
    }

    @Override
    public void execute(ActionContext context, Object data, Map<?, ?> fullActionMap) {
        // Intentional no-op. The ActionManager handles the delay.
    }
}
