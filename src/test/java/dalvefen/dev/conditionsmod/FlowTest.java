/*
 * Tests the flow actions wait, call_event, cancel_event and set_cooldown and the targeting actions
 * to_all, to_player, to_range, to_world and to_target. Each test loads call events, fires them
 * with /cd call or a Fabric callback, advances ticks through the harness, and reads the captured
 * chat. world finds a server world by its path for the cross-world tests. count counts occurrences
 * so that the recursion tests can check that a repeated call stops after one run.
 */
package dalvefen.dev.conditionsmod;

import static dalvefen.dev.conditionsmod.ModHost.HOST;
import static dalvefen.dev.conditionsmod.ModHost.alex;
import static dalvefen.dev.conditionsmod.ModHost.events;
import static dalvefen.dev.conditionsmod.ModHost.line;
import static dalvefen.dev.conditionsmod.ModHost.output;
import static dalvefen.dev.conditionsmod.ModHost.steve;
import static dalvefen.dev.conditionsmod.ModHost.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.minecraft.class_3218;

/** J10 flow actions, J11 targeting actions. */
class FlowTest {

    /**
     * Returns the first world from HOST.server.method_3738() whose method_12832() result equals
     * path, as with overworld and the_nether below; no match throws IllegalArgumentException
     * carrying the path.
     */
    private static class_3218 world(String path) {
        for (class_3218 world : HOST.server.method_3738()) {
            if (world.method_27983().method_29177().method_12832().equals(path)) {
                return world;
            }
        }
        throw new IllegalArgumentException(path);
    }

    private static int count(String text, String part) {
        // Splits on the quoted part with limit -1, so pieces minus one is the exact number of
        // occurrences.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void waitRunsTheRestAfterItsTicks() {
        // "wait: 3" holds back the rest for 3 ticks and "wait: 1s" for a further 20, as the tick
        // steps below show: 2 then 1, then 19 then 1.
        events("""
            {"name": "w", "type": "call", "actions": {"default": [
              "message: now", "wait: 3", "message: three ticks", "wait: 1s", "message: one second"]}}""");
        String called = line("/cd call w");
        // Only the message before the first wait runs during the call itself.
        assertTrue(called.contains("[Steve] chat: now") && !called.contains("three ticks"), called);
        assertFalse(ticks(2).contains("three ticks"));
        assertTrue(ticks(1).contains("[Steve] chat: three ticks"));
        assertFalse(ticks(19).contains("one second"));
        assertTrue(ticks(1).contains("[Steve] chat: one second"));
    }

    @Test
    void calledEventGetsValuesAndCancelsTheCallersChatLine() {
        // guard passes who=Steve to hush. hush's cancel_event cancels the chat line that fired
        // guard, so "<Steve> secret" never reaches anyone.
        events("""
            {"name": "guard", "type": "player_chat",
             "conditions": [{"left": "%message%", "operator": "==", "right": "secret"}],
             "actions": {"default": ["call_event: hush; %who=%player%"]}}""",
            """
            {"name": "hush", "type": "call", "actions": {"default": ["cancel_event", "message: hush %who%"]}}""");
        String said = line("secret");
        assertTrue(said.contains("[Steve] chat: hush Steve"), said);
        assertFalse(said.contains("<Steve> secret"), said);
        // A line that fails guard's condition is still sent as normal chat.
        assertTrue(line("open").contains("[Alex] chat: <Steve> open"));
    }

    @Test
    void callEventStopsAtAnEventAlreadyRunning() {
        // loop calls itself directly, ping and pong name each other in call_event lists, and relay
        // calls itself through to_player.
        events("""
            {"name": "loop", "type": "call", "actions": {"default": ["message: loop", "call_event: loop"]}}""",
            """
            {"name": "ping", "type": "call", "call_event": ["pong"], "actions": {"default": ["message: ping"]}}""",
            """
            {"name": "pong", "type": "call", "call_event": ["ping"], "actions": {"default": ["message: pong"]}}""",
            """
            {"name": "relay", "type": "call", "actions": {"default": ["message: relay", "to_player: Steve: call_event: relay"]}}""");
        // loop's message appears once because its call to itself is refused.
        assertEquals(1, count(line("/cd call loop"), "chat: loop"));
        // A call made through a targeting action is refused the same way.
        assertEquals(1, count(line("/cd call relay"), "chat: relay"));
        // ping runs pong first, whose call back to ping is refused.
        String pingPong = line("/cd call ping");
        assertEquals(1, count(pingPong, "chat: ping"), pingPong);
        // The call_event list runs before the event's own actions, so pong's message comes before
        // ping's.
        assertTrue(pingPong.indexOf("chat: pong") < pingPong.indexOf("chat: ping"), pingPong);
    }

    @Test
    void cooldownPlaceholdersFollowSetCooldown() throws InterruptedException {
        // spell may only run while off cooldown; "bad soon" has no usable duration and leaves bad
        // off cooldown.
        events("""
            {"name": "spell", "type": "call",
             "conditions": [{"left": "%player_on_cooldown_spell%", "operator": "==", "right": "false"}],
             "actions": {"default": ["set_cooldown: spell 3s", "set_cooldown: bad soon",
               "message: cast %player_on_cooldown_spell% %player_cooldown_remaining_spell% %player_on_cooldown_bad%"]}}""",
            """
            {"name": "blink", "type": "call", "actions": {"default": ["set_cooldown: blink 2t", "message: blink %player_on_cooldown_blink%"]}}""",
            """
            {"name": "check", "type": "call", "actions": {"default": ["message: later %player_on_cooldown_blink%"]}}""");
        // The reply "cast true 3 false" means spell is on cooldown with 3 left, while bad is not.
        assertTrue(line("/cd call spell").contains("[Steve] chat: cast true 3 false"));
        // The second call fails spell's condition because its cooldown is still running.
        assertFalse(line("/cd call spell").contains("cast"));
        // A cooldown of 2 ticks lasts 100 ms.
        assertTrue(line("/cd call blink").contains("blink true"));
        // 150 ms outlasts the 100 ms of a 2-tick cooldown.
        Thread.sleep(150);
        assertTrue(line("/cd call check").contains("later false"));
    }

    @Test
    void targetingActionsReachTheirPlayers() {
        steve().method_5814(0.5, 64, 0.5);
        alex().method_5814(3.5, 64, 0.5);
        events("""
            {"name": "t", "type": "call", "actions": {"default": [
              "to_all: message: all", "to_player: alex: message: only", "to_range: 5: message: near",
              "to_world: world: message: here"]}}""",
            """
            {"name": "kill", "type": "player_kill", "actions": {"default": ["to_target: message: got by %player%"]}}""");
        String out = line("/cd call t");
        for (String expected : new String[] {"[Steve] chat: all", "[Alex] chat: all", "[Alex] chat: only",
                "[Alex] chat: near", "[Steve] chat: here", "[Alex] chat: here"}) {
            assertTrue(out.contains(expected), expected + " in " + out);
        }
        // to_player matched "alex" to Alex and reached no one else. to_range without ;true left
        // out Steve, who ran the call.
        assertFalse(out.contains("[Steve] chat: only") || out.contains("[Steve] chat: near"), out);
        String killed = output(() -> ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.invoker()
            .afterKilledOtherEntity(steve().method_51469(), steve(), alex()));
        // to_target sends to the kill's victim, Alex, while %player% still names the killer.
        assertTrue(killed.contains("[Alex] chat: got by Steve"), killed);
    }

    @Test
    void rangeAndWorldTargetsLeaveOutFarPlayersAndOtherWorlds() {
        steve().method_5814(0.5, 64, 0.5);
        // Unlike "to_range: 5" above, "5;true" also reaches Steve, who runs the call; nowhere
        // matches no world.
        events("""
            {"name": "r", "type": "call", "actions": {"default": [
              "to_range: 5;true: message: near", "to_world: the_nether: message: nether", "to_world: nowhere: message: lost"]}}""");
        try {
            // At x 6.5 Alex is 6 blocks from Steve's x 0.5, past the range of 5.
            alex().method_5814(6.5, 64, 0.5);
            String far = line("/cd call r");
            assertTrue(far.contains("[Steve] chat: near") && !far.contains("[Alex] chat: near"), far);
            alex().method_14251(world("the_nether"), 0.5, 64, 0.5, 0, 0);
            String nether = line("/cd call r");
            // Once Alex is in the_nether, the range check leaves him out even though the
            // coordinates are close.
            assertFalse(nether.contains("[Alex] chat: near"), nether);
            assertTrue(nether.contains("[Alex] chat: nether") && !nether.contains("[Steve] chat: nether"), nether);
            // A to_world with no matching world sends its message to no one.
            assertFalse(nether.contains("lost"), nether);
        } finally {
            // Alex is returned to the overworld even when an assertion above fails.
            alex().method_14251(world("overworld"), 0.5, 64, 0.5, 0, 0);
        }
    }
}
