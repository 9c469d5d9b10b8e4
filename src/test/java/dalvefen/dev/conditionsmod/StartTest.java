package dalvefen.dev.conditionsmod;

import static dalvefen.dev.conditionsmod.ModHost.HOST;
import static dalvefen.dev.conditionsmod.ModHost.events;
import static dalvefen.dev.conditionsmod.ModHost.line;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import dalvefen.dev.conditionsmod.event.EventRegistry;

/** J1 server start and J3 event files. */
class StartTest {

    /**
     * Each string is one event file; the first holds two events in an events array.
     */
    @Test
    void startRegistersCommandsAndListeners() {
        // The /cd tree and the join listener are in place once the host has started the mod.
        assertTrue(HOST.server.method_3734().method_9235().getRoot().getChild("cd") != null);
        assertTrue(line("/cd list").contains("events"));
        // A line without a slash is sent as Steve's chat.
        assertTrue(line("hello").contains("<Steve> hello"));
    }

    @Test
    void eventFilesAreLoadedAndABrokenFileIsSkipped() {
        events("""
            {"events": [
              {"name": "first", "type": "player_join", "actions": {"default": ["message: one"]}},
              {"name": "second", "type": "player_leave", "actions": {"default": ["message: two"]}}
            ]}""",
            "{ broken",
            """
            {"name": "legacy", "type": "player_chat",
             call_event: first
             "actions": {"default": []}}""",
            // A legacy line last, after a field that ends with its comma, and no actions.
            """
            {"name": "tail", "type": "call",
             call_event: second
            }""");
        // Two events from the first file plus legacy and tail; the broken file adds none and does
        // not stop the files after it.
        assertEquals(4, EventRegistry.getAllEvents().size());
        // The unquoted legacy call_event line still becomes the event's call list.
        assertEquals("[first]", EventRegistry.getByName("legacy").orElseThrow().getCallEvents().toString());
        assertEquals("[second]", EventRegistry.getByName("tail").orElseThrow().getCallEvents().toString());
        String list = line("/cd list");
        assertTrue(list.contains("first") && list.contains("second") && list.contains("legacy"), list);
        // The legacy call_event line makes the chat event greet through "first".
        assertTrue(line("hi").contains("[Steve] chat: one"));
    }
}
