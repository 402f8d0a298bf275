/*
 * Builds a nine-slot GUI whose item in slot n carries the n-th condition string and sends pass
 * when the condition holds or deny when it fails. Each condition type is then checked against Alex
 * and Steve, along with the API adding a condition and replacing an action.
 */
package dev.quatero;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.quatero.action.Action;
import dev.quatero.action.ActionContext;
import dev.quatero.api.MaTGUIAPI;
import dev.quatero.condition.Condition;

import java.util.Map;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConditionTest extends ServerTestBase {

    @BeforeEach
    void conditionsGui() throws Exception {
        StringBuilder yaml = new StringBuilder("guis:\n  conds:\n    size: 9\n    items:\n");
        String[] conditions = {"permission: quatero.admin", "permission != quatero.admin", "money >= 100",
            "placeholder: %player_level% >= 10", "placeholder: %player_name% == alex", "money is plenty",
            "votes >= 3", "placeholder: %player_health%", "custom: yes"};
        for (int slot = 0; slot < conditions.length; slot++) {
            yaml.append("      c").append(slot).append(":\n        slot: ").append(slot)
                    .append("\n        conditions: [\"").append(conditions[slot])
                    .append("\"]\n        actions: [{message: pass}]\n        deny-actions: [{message: deny}]\n");
        }
        write("guis/conds.yml", yaml.toString());
    }

    /**
     * Reopens the GUI before each click so every click lands in an open conds GUI, then returns
     * the last message, pass or deny.
     */
    private String click(String player, int slot) {
        run("as " + player + " quatero conds");
        run("click " + player + " " + slot);
        return lastMessage(player);
    }

    @Test
    void permissionNeedsTheNodeAndNotEqualsNegatesIt() {
        assertEquals("deny", click("Alex", 0));
        assertEquals("pass", click("Steve", 0));
        assertEquals("pass", click("Alex", 1));
        assertEquals("deny", click("Steve", 1));
    }

    @Test
    void moneyFollowsTheVaultBalance() {
        // >= is inclusive: 99.5 denies and 100 passes.
        run("set Alex money 99.5");
        assertEquals("deny", click("Alex", 2));
        run("set Alex money 100");
        assertEquals("pass", click("Alex", 2));
    }

    @Test
    void placeholdersCompareNumbersAsNumbersAndTextIgnoringCase() {
        run("set Alex level 9");
        assertEquals("deny", click("Alex", 3));
        run("set Alex level 10");
        assertEquals("pass", click("Alex", 3));
        // Text compares ignoring case, so %player_name% gives Alex, which equals alex, while Steve
        // does not; a placeholder with no operator passes here for Alex.
        assertEquals("pass", click("Alex", 4));
        assertEquals("deny", click("Steve", 4));
        assertEquals("pass", click("Alex", 7));
    }

    @Test
    void malformedAndUnknownConditionsDeny() {
        // money with a malformed operator and the unknown votes type both deny rather than fail
        // the click.
        assertEquals("deny", click("Steve", 5));
        assertEquals("deny", click("Steve", 6));
    }

    @Test
    void theApiAddsActionsAndConditions() {
        MaTGUIAPI.registerCondition(plugin, new Condition() {
            public String key() { return "custom"; }
            public boolean test(Player player, String operator, String value) {
                return player.getName().equals("Alex");
            }
        });
        MaTGUIAPI.registerAction(plugin, new Action() {
            public String key() { return "message"; }
            public void execute(ActionContext context, Object data, Map<?, ?> fullActionMap) {
                context.getPlayer().sendMessage("custom " + data);
            }
        });
        // The registered message action replaces the built-in one, so both the action and the deny
        // action are prefixed with custom.
        assertEquals("custom pass", click("Alex", 8));
        assertEquals("custom deny", click("Steve", 8));
    }
}
