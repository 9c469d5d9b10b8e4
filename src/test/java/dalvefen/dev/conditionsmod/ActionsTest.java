/*
 * Checks the action types end to end through ModHost. Each test writes event JSON with events(...)
 * and fires it with a typed line, a join event or a console line. It then asserts on the captured
 * output text and on the changed player or world. Message, player and world actions get one test
 * each, and command actions get two. Two tests put shared ModHost state back: the join test
 * empties the events and the world test moves Steve home.
 */
package dalvefen.dev.conditionsmod;

import static dalvefen.dev.conditionsmod.ModHost.HOST;
import static dalvefen.dev.conditionsmod.ModHost.events;
import static dalvefen.dev.conditionsmod.ModHost.line;
import static dalvefen.dev.conditionsmod.ModHost.output;
import static dalvefen.dev.conditionsmod.ModHost.steve;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1706;
import net.minecraft.class_1723;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_7923;

/** J6 messages, J7 player actions, J8 world actions, J9 command actions. */
class ActionsTest {

    /**
     * All five message actions run from one player command, and each expected line must appear
     * somewhere in the output, with every & colour code turned into §.
     */
    @Test
    void messageActionsReachThePlayers() {
        events("""
            {"name": "msgs", "type": "player_command", "main_command": "msgs", "actions": {"default": [
              "message: &aHi %player%", "broadcast: &eAll", "actionbar: &cBar", "title: &6Big; &7small", "centered_message: &lMid"]}}""");
        // The command is typed as Steve, so %player% becomes Steve, and only the broadcast line
        // also reaches Alex.
        String out = line("/msgs");
        // The title argument is split at the first ';' and both halves are trimmed, so the
        // subtitle is §7small without the space. The centred line is expected with 37 leading
        // spaces.
        for (String expected : new String[] {"[Steve] chat: §aHi Steve", "[Steve] chat: §eAll", "[Alex] chat: §eAll",
                "[Steve] actionbar: §cBar", "[Steve] title: §6Big", "[Steve] subtitle: §7small",
                "[Steve] chat: " + " ".repeat(37) + "§lMid"}) {
            assertTrue(out.contains(expected), expected + " in " + out);
        }
    }

    /**
     * One join event chains fifteen actions on a newly built player, and the asserts below check
     * their effects in turn.
     */
    @Test
    void playerActionsChangeThePlayer() {
        events("""
            {"name": "welcome", "type": "player_join", "actions": {"default": [
              "clear_inventory", "give_item: diamond 5", "give_item: minecraft:stick", "remove_item: diamond 2", "close_inventory",
              "damage: 5", "heal: 2", "set_food_level: 7", "set_fire: 3", "gamemode: c", "teleport: 1 2 3 minecraft:the_nether",
              "playsound: minecraft:entity.player.levelup 0.5 2", "particle: flame 5", "remove_potion_effect: speed", "kick: &cBye"]}}""");
        // A guest joins with a stone stack, an anvil open and two effects.
        class_3218 overworld = HOST.server.method_30002();
        class_3222 guest = new class_3222(overworld, "Guest", 0);
        class_3244 handler = new class_3244(HOST.server, guest);
        // Adding the guest to both player lists by hand lets the last assert see the kick take it
        // off the server's list.
        overworld.method_18456().add(guest);
        HOST.server.method_3760().method_14571().add(guest);
        // The stone in slot 5 is there for clear_inventory to remove, and the two effects let
        // remove_potion_effect: speed be seen to leave slowness alone.
        guest.method_31548().method_5447(5, new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654("stone")), 3));
        guest.field_7512 = new class_1706();
        guest.method_6026().add(class_7923.field_41174.method_10223(class_2960.method_60654("speed")));
        guest.method_6026().add(class_7923.field_41174.method_10223(class_2960.method_60654("slowness")));
        String out;
        try {
            // The join event is fired directly with a sender that does nothing, and output()
            // collects what the actions print meanwhile.
            out = output(() -> ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, payload -> { }, HOST.server));
        } finally {
            // The event files stay on disk: a kick on join must not greet the next start.
            events();
        }

        // clear_inventory runs first, so the five diamonds land in slot 0 and remove_item: diamond
        // 2 leaves 3. The stick, given without a count, goes to slot 1 as one item.
        assertEquals("3 minecraft:diamond", guest.method_31548().method_5438(0).toString());
        assertEquals("1 minecraft:stick", guest.method_31548().method_5438(1).toString());
        assertTrue(guest.method_31548().method_5438(5).method_7960());
        assertInstanceOf(class_1723.class, guest.field_7512);
        // From a player's starting 20 health, damage: 5 gives 15 and heal: 2 gives 17.
        assertEquals(17.0f, guest.method_6032());
        assertEquals(7, guest.method_7344().method_7586());
        // set_fire: 3 is expected as 60, which is 3 times 20 ticks a second.
        assertEquals(60, guest.method_20802());
        assertEquals(class_1934.field_9220, guest.field_13974.method_14257());
        // The teleport names a dimension, so the player must end up in the nether world and not
        // merely at 1, 2, 3 where it stood.
        assertEquals("minecraft:the_nether 1.0 2.0 3.0", guest.method_51469().method_27983().method_29177() + " "
            + guest.method_23317() + " " + guest.method_23318() + " " + guest.method_23321());
        assertEquals(List.of(class_7923.field_41174.method_10223(class_2960.method_60654("slowness"))), guest.method_6026());
        // The particle sits at the teleported spot one block higher: y 2.0 + 1 = 3.0. The sound
        // keeps volume 0.5 and pitch 2 as written.
        for (String expected : new String[] {"[Guest] sound: minecraft:entity.player.levelup volume 0.5 pitch 2.0",
                "[Guest] particle: minecraft:flame x5 at 1.0 3.0 3.0", "[Guest] kicked: §cBye"}) {
            assertTrue(out.contains(expected), expected + " in " + out);
        }
        assertFalse(HOST.server.method_3760().method_14571().contains(guest));
    }

    @Test
    void worldActionsSetBlocksAndSummonEntities() {
        events("""
            {"name": "build", "type": "player_command", "main_command": "build", "actions": {"default": [
              "set_block: stone 1000 70 1000", "summon: zombie 1000.5 71 1000.5", "summon: minecraft:pig", "summon: cow 7 x 3"]}}""");
        // Steve stands at 1001.5, 64, 1002.5, so summons without usable coordinates can be told
        // apart from the zombie's explicit ones.
        steve().method_5814(1001.5, 64, 1002.5);
        class_3218 world = steve().method_51469();
        // The snapshot taken before the command lets the filter below keep only entities the
        // actions created.
        List<class_1297> before = List.copyOf(world.getEntities());
        line("/build");
        // Steve is shared through ModHost, so he goes back to 0.5, 64, 0.5. The asserts after this
        // read only the world and the recorded list.
        steve().method_5814(0.5, 64, 0.5);
        assertEquals(class_7923.field_41175.method_10223(class_2960.method_60654("stone")),
            world.method_8320(new class_2338(1000, 70, 1000)).method_26204());
        List<String> summoned = world.getEntities().stream().filter(entity -> !before.contains(entity))
            .map(entity -> class_7923.field_41177.method_10221(entity.method_5864()) + " " + entity.method_23317() + " "
                + entity.method_23318() + " " + entity.method_23321())
            .toList();
        // The pig has no coordinates and "cow 7 x 3" has a non-number, so both are expected at
        // Steve's position. The list order follows the action order.
        assertEquals(List.of("minecraft:zombie 1000.5 71.0 1000.5", "minecraft:pig 1001.5 64.0 1002.5",
            "minecraft:cow 1001.5 64.0 1002.5"), summoned);
    }

    @Test
    void commandActionsRunAsTheConsoleAndAsThePlayer() {
        // pong is a player_chat event, yet /cd call runs it directly, with Steve as %player%.
        events("""
            {"events": [
              {"name": "cmds", "type": "player_command", "main_command": "cmds", "actions": {"default": [
                "console_command: cd call 'no such'", "player_command: /cd call pong"]}},
              {"name": "pong", "type": "player_chat", "actions": {"default": ["message: pong for %player%"]}}
            ]}""");
        // The console call names an event that does not exist, so the error line is the expected
        // result.
        String out = line("/cmds");
        // The console's quoted name reached /cd call whole; the player's call ran as Steve.
        assertTrue(out.contains("[Server] error: §cNot found: no such"), out);
        assertTrue(out.contains("[Steve] chat: pong for Steve"), out);
        assertTrue(out.contains("[Steve] feedback: §aCalled: pong"), out);
    }

    @Test
    void consoleCommandRunsFromAnEventWithoutAPlayer() {
        events("""
            {"name": "boot", "type": "server_start", "actions": {"default": ["console_command: cd list"]}}""");
        // The "> " prefix sends the line as the console, as the [Server] feedback shows. The
        // server_start event's console command then runs with no player at all.
        String out = line("> cd call boot");
        assertTrue(out.contains("[Server] feedback: §eLoaded events"), out);
    }
}
