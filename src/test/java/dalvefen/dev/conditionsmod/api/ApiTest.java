/*
 * Exercises the mod's public API as an addon would use it: server-variable changes and addon
 * objects firing custom events, addon-registered actions and placeholders, and direct SvrService
 * calls. Each test loads its own event files through events(), then drives the server with line()
 * for chat or commands, or with output() to capture what a block sends. Server variables persist
 * on disk under the service's base directory, so tests that create them first wipe that directory
 * with clearVariables().
 */
package dalvefen.dev.conditionsmod.api;

import static dalvefen.dev.conditionsmod.ModHost.HOST;
import static dalvefen.dev.conditionsmod.ModHost.alex;
import static dalvefen.dev.conditionsmod.ModHost.events;
import static dalvefen.dev.conditionsmod.ModHost.line;
import static dalvefen.dev.conditionsmod.ModHost.output;
import static dalvefen.dev.conditionsmod.ModHost.steve;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import dalvefen.dev.conditionsmod.api.svr.SvrOperationException;
import dalvefen.dev.conditionsmod.api.svr.SvrService;
import dalvefen.dev.conditionsmod.api.svr.SvrValueType;
import dalvefen.dev.conditionsmod.api.svr.SvrVariableType;

/** J21 custom events, J22 the API reached from an addon's entrypoint. */
class ApiTest {

    /** Removes every server variable, so each test starts with none. */
    private static void clearVariables() {
        Path base = ConditionsModApi.svr().getBaseDirectory();
        // Files.walk throws on a missing directory, so an absent base yields an empty stream
        // instead.
        try (Stream<Path> files = Files.exists(base) ? Files.walk(base) : Stream.empty()) {
            // Reverse order puts each path's children before the path itself, so directories are
            // already empty when deleted.
            files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Reloading makes the service drop what it held and see the emptied directory.
        ConditionsModApi.svr().reload();
    }

    @Test
    void variableChangeFiresMatchingCustomEventsWithCapturedValues() {
        // Capture names work as placeholders whatever their case or percent signs: "%Old%" is read
        // as %old% and "new" as %new%. The condition limits the first event to the coins variable.
        events("""
            {"name": "coinsChanged", "type": "custom",
             "custom_event_data": {
               "event": "dalvefen.dev.conditionsmod.api.svr.event.SvrIntegerVariableChangeEvent",
               "player_variable": "getPlayer()",
               "variables_to_capture": ["%var%;getVariable().getName()", "%Old%;getOldValue()", "new;getNewValue()"]},
             "conditions": [{"left": "%var%", "operator": "==", "right": "coins"}],
             "actions": {"default": ["message: %var% %old% -> %new% for %player%"]}}""",
            """
            {"name": "anyInternal", "type": "custom",
             "custom_event_data": {"event": "dalvefen.dev.conditionsmod.svr.VariableChangeEvent",
               "player_variable": "getPlayer()", "variables_to_capture": ["%var%;getVariable().getName()"]},
             "actions": {"default": ["broadcast: changed %var% player=%player_is_present%"]}}""");
        // Cleared after loading events, so the create commands below start with no definitions.
        clearVariables();
        line("/cd svr create coins PLAYER INTEGER");
        line("/cd svr create motd GLOBAL TEXT");
        // Alex's coins start at 0, so adding 3 captures old 0 and new 3, giving "coins 0 -> 3 for
        // Alex".
        String add = line("/cd svr add coins 3 Alex");
        assertTrue(add.contains("[Alex] chat: coins 0 -> 3 for Alex"), add);
        // Matching walks superclasses: the internal event's base class is named by the second event.
        assertTrue(add.contains("[Steve] chat: changed coins player=true"), add);
        String motd = line("/cd svr set motd hi");
        // motd is GLOBAL, so no player is present, and the coins condition keeps the first event
        // silent, so no "->" appears.
        assertTrue(motd.contains("[Steve] chat: changed motd player=false") && !motd.contains("->"), motd);
        // Writing the value already stored fires nothing.
        assertFalse(line("/cd svr set coins 3 Alex").contains("changed"));
    }

    @Test
    void addonObjectsFireCustomEvents() {
        events("""
            {"name": "delivered", "type": "custom",
             "custom_event_data": {"event": "dalvefen.dev.conditionsmod.api.TestAddon$Delivery",
               "player_variable": "getPlayer()", "variables_to_capture": ["%food%;getItem()"]},
             "actions": {"default": ["message: got %food%"]}}""");
        // Fires because the event file names Delivery's class; getPlayer() supplies the player and
        // getItem() fills %food%.
        String fired = output(() -> ConditionsModApi.customEvents().fire(new TestAddon.Delivery(alex(), "cake"), HOST.server));
        assertEquals("[Alex] chat: got cake", fired.strip());
        // A plain String matches no custom event, so nothing is sent.
        assertEquals("", output(() -> ConditionsModApi.customEvents().fire("not a delivery", HOST.server)));
        line("/cd disable delivered");
        // Once the event is disabled, even a matching Delivery sends nothing.
        assertEquals("", output(() -> ConditionsModApi.customEvents().fire(new TestAddon.Delivery(alex(), "pie"), HOST.server)));
    }

    @Test
    void addonActionAndPlaceholderWorkInEventFiles() {
        events("""
            {"name": "shout", "type": "player_chat",
             "actions": {"default": ["addon_shout: %addon_name% says %message%"]}}""");
        // %addon_name% yields "addon:Steve", and the action uppercases its argument and prefixes
        // "ADDON ", giving "ADDON ADDON:STEVE SAYS HELLO".
        assertTrue(line("hello").contains("[Steve] chat: ADDON ADDON:STEVE SAYS HELLO"));
    }

    @Test
    void svrServiceOperations() throws SvrOperationException {
        // No event files, so no event reacts to the changes below.
        events();
        clearVariables();
        SvrService svr = ConditionsModApi.svr();
        svr.createDefinition("gems", SvrVariableType.PLAYER, SvrValueType.INTEGER);
        svr.createDefinition("names", SvrVariableType.GLOBAL, SvrValueType.LIST);
        // Looking the definition up as "GEMS" shows names match regardless of case.
        assertEquals(SvrValueType.INTEGER, svr.getDefinition("GEMS").orElseThrow().getValueType());
        assertEquals("4", svr.setValue("gems", "4", "Steve", steve(), HOST.server));
        assertEquals("6", svr.addValue("gems", "2", "Steve", steve(), HOST.server));
        // 4, then plus 2 gives 6, then minus 1 gives 5.
        assertEquals("5", svr.reduceValue("gems", "1", "Steve", steve(), HOST.server));
        // The lowercase player name reads the value stored for "Steve".
        assertEquals("5", svr.getValue("gems", "steve"));
        svr.listAdd("names", "Ann", null, null, HOST.server);
        svr.listAdd("names", "Bob", null, null, HOST.server);
        // Removing index 0 drops Ann, so Bob moves to index 0.
        svr.listRemoveIndex("names", 0, null, null, HOST.server);
        assertEquals("0=Bob", svr.describeList("names", null));
        // "*" resets the value for every player, back to 0.
        svr.resetValue("gems", "*", null, HOST.server);
        assertEquals("0", svr.getValue("gems", "Steve"));
        // Failures reach the addon as the API's own exception.
        assertThrows(SvrOperationException.class, () -> svr.addValue("gems", "lots", "Steve", steve(), HOST.server));
        // The list holds one entry, so index 5 is out of range.
        assertThrows(SvrOperationException.class, () -> svr.listGet("names", 5, null));
        // A name containing path separators is rejected.
        assertThrows(SvrOperationException.class, () -> svr.createDefinition("../escape", SvrVariableType.GLOBAL, SvrValueType.TEXT));
        // Values set through the API are what placeholders read.
        svr.setValue("gems", "9", "Steve", steve(), HOST.server);
        events("""
            {"name": "show", "type": "player_chat", "actions": {"default": ["message: gems=%svr_value_gems%"]}}""");
        assertTrue(line("show").contains("[Steve] chat: gems=9"));
    }
}
