/*
 * Checks how placeholders in event messages are filled. Each test replaces the event files, then
 * triggers events either by running input lines as Steve or by calling Fabric event invokers
 * directly. It then searches the captured output for the expanded chat lines.
 */
package dalvefen.dev.conditionsmod;

import static dalvefen.dev.conditionsmod.ModHost.HOST;
import static dalvefen.dev.conditionsmod.ModHost.events;
import static dalvefen.dev.conditionsmod.ModHost.line;
import static dalvefen.dev.conditionsmod.ModHost.output;
import static dalvefen.dev.conditionsmod.ModHost.steve;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3966;
import net.minecraft.class_3468;
import net.minecraft.class_7923;

/** J5 placeholders. */
class PlaceholdersTest {

    @Test
    void playerCommandAndContextPlaceholdersAreFilledAndAnUnknownOneStays() {
        // Tracing "/info one two": %command% is the whole line and %main_command% is "info"
        // without the slash. %command_args% is "one two", %args_length% is 2 and %arg_2% is "two".
        // %random_4_4% can only give 4.
        events("""
            {"events": [
              {"name": "info", "type": "player_command", "main_command": "/info",
               "actions": {"default": [
                 "message: %player% %player_health% %player_op% %player_permission%",
                 "message: %command%|%main_command%|%command_args%|%args_length%|%arg_2%|%random_4_4%",
                 "set_cooldown: daily 10s",
                 "message: %player_on_cooldown_daily% %player_cooldown_remaining_daily% %statistic_jump% %nothing_here%"]}},
              {"name": "chat", "type": "player_chat", "actions": {"default": ["message: said %message%"]}}
            ]}""");
        // These two calls set up the values that the first and third messages are checked against:
        // 20 and 7.
        steve().method_6033(20);
        steve().method_14248().method_15023(steve(), class_3468.field_15419.method_14956(class_3468.field_15428), 7);
        String out = line("/info one two");
        assertTrue(out.contains("[Steve] chat: Steve 20 true 4"), out);
        assertTrue(out.contains("[Steve] chat: /info one two|info|one two|2|two|4"), out);
        assertTrue(out.contains("[Steve] chat: true 10 7 %nothing_here%"), out);
        // Input without a leading slash is chat, so it fires the player_chat event rather than
        // player_command.
        assertTrue(line("hey there").contains("[Steve] chat: said hey there"));
    }

    @Test
    void blockItemVictimAndEntityPlaceholdersComeFromTheEvent() {
        // All three events are fired directly through their Fabric callbacks, inside a single
        // output capture.
        events("""
            {"events": [
              {"name": "break", "type": "block_break",
               "actions": {"default": ["message: %block% %block_x% %block_y% %block_z% %block_world% %item% %item_amount%"]}},
              {"name": "kill", "type": "player_kill",
               "actions": {"default": ["message: %victim% %victim_type% %victim_block_x% %victim_health% %killer_name%"]}},
              {"name": "touch", "type": "entity_interact",
               "actions": {"default": ["message: %entity% %entity_z% %entity_tags%"]}}
            ]}""");
        class_3218 world = steve().method_51469();
        steve().method_31548().field_7545 = 0;
        // The stack placed here, with count 1, is what %item% and %item_amount% report for the
        // block break.
        steve().method_31548().method_5447(0, new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654("diamond_pickaxe")), 1));
        class_1309 zombie = new class_1309(class_7923.field_41177.method_10223(class_2960.method_60654("zombie")), world);
        zombie.method_5814(-6.5, 60, 9);
        // This makes %victim_health% show 0.
        zombie.method_6033(0);
        class_1297 cow = new class_1297(class_7923.field_41177.method_10223(class_2960.method_60654("cow")), world);
        // %entity_z% shows 12 for this z of 12.7, and the tag added next becomes %entity_tags%.
        cow.method_5814(0, 64, 12.7);
        cow.method_5752().add("tame");
        String out = output(() -> {
            PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, steve(), new class_2338(3, 4, 5),
                class_7923.field_41175.method_10223(class_2960.method_60654("stone")).method_9564(), null);
            ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.invoker().afterKilledOtherEntity(world, steve(), zombie);
            UseEntityCallback.EVENT.invoker().interact(steve(), world, class_1268.field_5808, cow, new class_3966(cow));
        });
        steve().method_31548().method_5448();
        assertTrue(out.contains("[Steve] chat: minecraft:stone 3 4 5 minecraft:overworld minecraft:diamond_pickaxe 1"), out);
        // The block of x -6.5 is -7.
        assertTrue(out.contains("[Steve] chat: ZOMBIE minecraft:zombie -7 0 Steve"), out);
        assertTrue(out.contains("[Steve] chat: minecraft:cow 12 tame"), out);
    }

    @Test
    void serverVariablePlaceholdersReadGlobalPlayerAndListValues() {
        // Variable names and types are given in lower case here and are still accepted. Commands
        // without a player name apply to the sender, Steve.
        line("/cd svr create PhCoins global integer");
        line("/cd svr create PhKills player integer");
        line("/cd svr create PhItems global list");
        line("/cd svr set PhCoins 7");
        line("/cd svr set PhKills 3");
        // The list is emptied before adding, so its length comes out as 1 and index 0 holds
        // emerald.
        line("/cd svr list reset PhItems");
        line("/cd svr list add PhItems emerald");
        // Both the svr_ and servervariables_ prefixes read a value. The otherplayer form takes
        // "Player:Variable", so both PhKills forms give Steve's 3.
        events("""
            {"name": "svr", "type": "player_chat", "actions": {"default": [
              "message: %svr_globalvalue_PhCoins% %servervariables_value_PhKills% %svr_value_otherplayer_Steve:PhKills% %svr_list_globalvalue_0_PhItems% %svr_list_globallength_PhItems%"]}}""");
        String out = line("hi");
        assertTrue(out.contains("[Steve] chat: 7 3 3 emerald 1"), out);
    }

    @Test
    void textAroundTokensIsKeptAndOutOfRangeTokensGiveNothingOrStay() {
        // A % that starts no token, as in "100% of", is kept. %arg_0% expands to nothing.
        // %random_9_1%, whose first bound is above its second, stays as written.
        events("""
            {"name": "edge", "type": "player_chat", "actions": {"default": ["message: 100% of %player% [%arg_0%] %random_9_1% %message%"]}}""");
        String out = line("x");
        assertTrue(out.contains("[Steve] chat: 100% of Steve [] %random_9_1% x"), out);
    }
}
