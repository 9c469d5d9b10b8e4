/*
 * Fires each event type, either by invoking Fabric callbacks directly or by typing through the
 * harness. tell builds events that broadcast their type and placeholders, so the output shows each
 * firing with its values. The tests cover player join, leave, chat, kill and death, and server
 * start and stop. They also cover the repetitive and repetitive_server tick types, and the block,
 * item, entity, damage, attack, world-change and spawn callbacks. cancel_event turns a callback
 * into a refusal.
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
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_7923;
import net.minecraft.class_8110;

/** J12 player life events, J13 server events, J14 game callbacks. */
class EventsTest {

    /** An event of the given type that tells every player its type and the given placeholders. */
    private static String tell(String type, String placeholders, String... extraActions) {
        // For tell("player_join", "%player%") this yields an event named and typed player_join
        // whose default action is "broadcast: player_join %player%". Extra actions come before the
        // broadcast, each quoted and followed by a comma.
        StringBuilder actions = new StringBuilder();
        for (String action : extraActions) {
            actions.append('"').append(action).append("\", ");
        }
        // repetitive_time 5 is the period that the repetitive event in serverEventsFire relies on.
        return "{\"name\": \"" + type + "\", \"type\": \"" + type + "\", \"repetitive_time\": 5, \"actions\": {\"default\": ["
            + actions + "\"broadcast: " + type + " " + placeholders + "\"]}}";
    }

    private static int count(String text, String part) {
        // The part is quoted so that characters like [ and ] match literally, and limit -1 keeps
        // trailing pieces, so pieces minus one is the count.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void playerLifeEventsFire() {
        events(tell("player_join", "%player%"), tell("player_leave", "%player%"), tell("player_chat", "%message%"),
            tell("player_kill", "%player% %victim_name%"),
            """
            {"name": "saved", "type": "player_death",
             "conditions": [{"left": "%player%", "operator": "==", "right": "Steve"}],
             "actions": {"default": ["cancel_event", "message: saved"]}}""");
        class_3218 world = steve().method_51469();
        // The join is passed to Steve as a broadcast; the payload sender given to the callback
        // does nothing.
        assertTrue(output(() -> ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(alex().field_13987, payload -> {
        }, HOST.server)).contains("[Steve] chat: player_join Alex"));
        assertTrue(output(() -> ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(alex().field_13987, HOST.server))
            .contains("[Steve] chat: player_leave Alex"));
        String chat = line("good day");
        // The chat line fires player_chat and still reaches Alex as plain chat because nothing
        // cancels it.
        assertTrue(chat.contains("[Alex] chat: player_chat good day") && chat.contains("[Alex] chat: <Steve> good day"), chat);
        assertTrue(output(() -> ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.invoker().afterKilledOtherEntity(world, steve(), alex()))
            .contains("[Alex] chat: player_kill Steve Alex"));

        // A cancelled death is refused and leaves the player with health; another player may die.
        class_1282 fall = new class_1282(new class_8110("fall"), null);
        steve().method_6033(0);
        // saved runs cancel_event for Steve, so allowDeath returns false; the 30 is the damage
        // amount given to the callback.
        String death = output(() -> assertFalse(ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(steve(), fall, 30)));
        assertTrue(death.contains("[Steve] chat: saved"), death);
        // The expected 1.0f fixes the value the refused death must leave.
        assertEquals(1.0f, steve().method_6032());
        // Alex fails saved's condition, so his death goes ahead.
        assertTrue(ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(alex(), fall, 30));
        steve().method_6033(20);
    }

    @Test
    void serverEventsFire() {
        events(tell("server_start", "up"), tell("server_stop", "down"), tell("repetitive", "%player%"),
            """
            {"name": "every10", "type": "repetitive_server", "repetitive_time": 10, "actions": {"default": ["broadcast: every10"]}}""");
        assertTrue(output(() -> ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(HOST.server))
            .contains("[Alex] chat: server_start up"));
        assertTrue(output(() -> ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(HOST.server))
            .contains("[Alex] chat: server_stop down"));
        // Over 10 ticks a period of 5 comes twice for each player, a period of 10 once.
        String ticked = ticks(10);
        // repetitive fires once per player, so Steve sees the broadcast for himself and for Alex,
        // twice each.
        assertEquals(2, count(ticked, "[Steve] chat: repetitive Steve"), ticked);
        assertEquals(2, count(ticked, "[Steve] chat: repetitive Alex"), ticked);
        // repetitive_server fires once per period, not per player.
        assertEquals(1, count(ticked, "[Steve] chat: every10"), ticked);
    }

    @Test
    void gameCallbacksFire() {
        steve().method_5814(0.5, 64, 0.5);
        events(tell("block_break", "%block% %block_x%", "cancel_event"), tell("block_interact", "%block% %block_z%"),
            tell("item_interact", "%item%"), tell("entity_interact", "%entity_name%"),
            tell("player_damage", "%cause% %damage% %damager_name%"), tell("player_attack", "%victim% %damage%"),
            tell("player_world_change", "%world_from% %world_to%"), tell("entity_spawn", "%entity% %entity_x%"),
            """
            {"name": "go", "type": "call", "actions": {"default": ["summon: zombie 7 64 0", "teleport: 0 64 0 minecraft:the_end"]}}""");
        class_3218 world = steve().method_51469();
        // The stone at (1, 2, 3) gives the break and interact placeholders minecraft:stone with x
        // 1 and z 3.
        class_2338 pos = new class_2338(1, 2, 3);
        class_2680 stone = class_7923.field_41175.method_10223(class_2960.method_60654("stone")).method_9564();
        world.method_8652(pos, stone, 3);
        steve().method_31548().method_5447(steve().method_31548().field_7545,
            new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654("apple"))));
        class_1309 cow = new class_1309(class_7923.field_41177.method_10223(class_2960.method_60654("cow")), world);

        String out = output(() -> {
            assertFalse(PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, steve(), pos, stone, null));
            // block_interact does not cancel, so the callback result is expected to be
            // class_1269.field_5811.
            assertEquals(class_1269.field_5811, UseBlockCallback.EVENT.invoker().interact(steve(), world, class_1268.field_5808, new class_3965(pos)));
            UseItemCallback.EVENT.invoker().interact(steve(), world, class_1268.field_5808);
            UseEntityCallback.EVENT.invoker().interact(steve(), world, class_1268.field_5808, alex(), new class_3966(alex()));
            // The damage placeholders print with two decimals: 2.5f from a mob with Alex as the
            // damager reads "MOB 2.50 Alex", and 3f dealt to the cow reads "COW 3.00".
            ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(steve(), new class_1282(new class_8110("mob"), alex()), 2.5f);
            ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(cow, new class_1282(new class_8110("player"), steve()), 3f);
        });
        // The finally block puts Steve back into world at 0.5, 64, 0.5 even when the call throws.
        try {
            out += line("/cd call go");
        } finally {
            steve().method_14251(world, 0.5, 64, 0.5, 0, 0);
        }
        for (String expected : new String[] {"block_break minecraft:stone 1", "block_interact minecraft:stone 3",
                "item_interact minecraft:apple", "entity_interact Alex", "player_damage MOB 2.50 Alex", "player_attack COW 3.00",
                "entity_spawn minecraft:zombie 7", "player_world_change minecraft:overworld minecraft:the_end"}) {
            assertTrue(out.contains("[Alex] chat: " + expected), expected + " in " + out);
        }
    }
}
