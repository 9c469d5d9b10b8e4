/*
 * Checks the condition language of event files. It covers string conditions with symbol and word
 * operators, arithmetic on either side, and and/or inside one line. It also covers nested logic
 * groups written as objects and execute branches that pick a named action list instead of default.
 * Most tests load player_chat events, have Steve say a line, and assert which chat messages come
 * back; the last one checks through EventRegistry which events survive loading.
 */
package dalvefen.dev.conditionsmod;

import static dalvefen.dev.conditionsmod.ModHost.events;
import static dalvefen.dev.conditionsmod.ModHost.line;
import static dalvefen.dev.conditionsmod.ModHost.steve;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import dalvefen.dev.conditionsmod.event.EventRegistry;

/** J4 conditions. */
class ConditionsTest {

    @Test
    void conditionsWithOperatorsGroupsAndBranchesSelectTheActions() {
        events("""
            {"events": [
              {"name": "symbols", "type": "player_chat",
               "conditions": ["%message% == hi", "%player_health% >= 10", "%player_food% == 10+10", "%player_health% / 4 < 5.5"],
               "actions": {"default": ["message: symbols"]}},
              {"name": "words", "type": "player_chat",
               "conditions": ["%message% startsWith h and %message% !contains x", "%player% equals Alex or %player% equalsIgnoreCase STEVE"],
               "actions": {"default": ["message: words"]}},
              {"name": "group", "type": "player_chat",
               "conditions": [{"logic": "OR", "conditions": [{"left": "%message%", "operator": "==", "right": "no"},
                 {"logic": "AND", "conditions": ["%message% endsWith i", {"left": "%player_op%", "operator": "equals", "right": "true"}]}]}],
               "actions": {"default": ["message: group"]}},
              {"name": "branch", "type": "player_chat",
               "conditions": ["%message% == no execute never", "%message% matches h. execute greet{who=%player%; %n%=2}", "%message% == hi execute late"],
               "actions": {"default": ["message: default"], "never": ["message: never"], "greet": ["message: hello %who% x%n%"], "late": ["message: late"]}}
            ]}""");
        // The numeric conditions need %player_health% and %player_food% at 20: 20 >= 10, 20 ==
        // 10+10, and 20 / 4 = 5 < 5.5.
        steve().method_6033(20);
        steve().method_7344().method_7580(20);
        String out = line("hi");
        for (String expected : new String[] {"symbols", "words", "group", "hello Steve x2"}) {
            assertTrue(out.contains("[Steve] chat: " + expected), out);
        }
        assertFalse(out.contains("default") || out.contains("never") || out.contains("late"), out);
    }

    @Test
    void aFalseConditionStopsTheActionsAndNoChosenBranchRunsTheDefault() {
        // Conditions are ANDed, so stop runs nothing because its first line fails for "hi".
        events("""
            {"events": [
              {"name": "stop", "type": "player_chat", "conditions": ["%message% != hi", "%message% == hi"],
               "actions": {"default": ["message: stopped WRONG"]}},
              {"name": "none", "type": "player_chat", "conditions": ["%message% == a execute a", "%message% matches [ execute b"],
               "actions": {"default": ["message: default"], "a": ["message: a"], "b": ["message: b"]}}
            ]}""");
        String out = line("hi");
        assertFalse(out.contains("WRONG"), out);
        assertTrue(out.contains("[Steve] chat: default"), out);
    }

    @Test
    void arithmeticEqualityNeedsValidNumbersAndZeroEqualsMinusZero() {
        events("""
            {"events": [
              {"name": "signs", "type": "player_chat", "conditions": ["%message% == +"], "actions": {"default": ["message: signs WRONG"]}},
              {"name": "zero", "type": "player_chat", "conditions": ["%message% * -1 == 0"], "actions": {"default": ["message: zero"]}}
            ]}""");
        assertFalse(line("-").contains("WRONG"));
        assertTrue(line("0").contains("[Steve] chat: zero"));
    }

    @Test
    void aWordOperatorInsideAPlaceholderDoesNotSplitTheCondition() {
        // Builds a global list CondItems and resets it so that it holds only diamond.
        line("/cd svr create CondItems global list");
        line("/cd svr list reset CondItems");
        line("/cd svr list add CondItems diamond");
        events("""
            {"name": "has", "type": "player_chat", "conditions": ["%svr_list_globalcontains_CondItems:diamond% == true"],
             "actions": {"default": ["message: has diamond"]}}""");
        assertTrue(line("hi").contains("[Steve] chat: has diamond"));
    }

    @Test
    void aLineMixingAndWithOrOrAnInvalidEntryRejectsItsEvent() {
        // mixed uses and with or in one line, and invalid has an entry with no operator. Both are
        // dropped at load, leaving only fine.
        events("""
            {"name": "mixed", "type": "player_chat", "conditions": ["%message% == a and %message% == b or %message% == c"]}""",
            """
            {"name": "invalid", "type": "player_chat", "conditions": ["%message% == a", "no operator here"]}""",
            """
            {"name": "fine", "type": "player_chat", "conditions": ["%message% == a"]}""");
        assertEquals(1, EventRegistry.getAllEvents().size());
        assertTrue(EventRegistry.getByName("fine").isPresent());
    }
}
