/*
 * Exercises the mod's command features end to end through the ModHost harness. Each test begins by
 * handing event JSON to events. It then either types lines as Steve through line or runs the
 * server dispatcher with Alex's source, and asserts on the captured chat and error text. The tests
 * cover custom player_command events with and without an arguments tree, and how those events meet
 * the command hook in ListenerManager. They also cover reload and the /cd subcommands list,
 * enable, disable, call, verify, create, addto and debug. Because events and /cd reload rewrite
 * and reread the conditions folder, no test depends on events loaded by another.
 */
package dalvefen.dev.conditionsmod;

import static dalvefen.dev.conditionsmod.ModHost.HOST;
import static dalvefen.dev.conditionsmod.ModHost.alex;
import static dalvefen.dev.conditionsmod.ModHost.events;
import static dalvefen.dev.conditionsmod.ModHost.line;
import static dalvefen.dev.conditionsmod.ModHost.output;
import static dalvefen.dev.conditionsmod.ModHost.steve;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.class_2170;

import org.junit.jupiter.api.Test;

import dalvefen.dev.conditionsmod.config.ConfigManager;
import dalvefen.dev.conditionsmod.listener.ListenerManager;

/** J16 custom commands, J17 /cd reload, list, enable, disable, verify, call, J18 create and addto, J19 debug. */
class CommandsTest {

    /**
     * Command event with no arguments tree: %command% expands to the whole typed line and %arg_1%
     * to its first free word, so "/heal me now" yields command "/heal me now" and arg_1 "me".
     */
    private static final String HEAL = """
        {"name": "heal", "type": "player_command", "main_command": "/heal",
         "actions": {"default": ["message: healed %player% by %command% first=%arg_1%"]}}""";

    /**
     * Three-level arguments tree: buy, then a word argument item whose condition rejects bedrock,
     * then a greedy note that takes the rest of the line. Each node has its own default actions,
     * and named arguments are read back as %arg_<name>%.
     */
    private static final String SHOP = """
        {"name": "shop", "type": "player_command", "main_command": "/shop",
         "actions": {"default": ["message: shop menu"]},
         "arguments": [
           {"name": "buy", "actions": {"default": ["message: buy what?"]},
            "arguments": [
              {"name": "item", "arg_type": "word",
               "conditions": [{"left": "%arg_item%", "operator": "!=", "right": "bedrock"}],
               "actions": {"default": ["message: bought %arg_item%"]},
               "arguments": [
                 {"name": "note", "arg_type": "greedy",
                  "actions": {"default": ["message: %arg_item% with note %arg_note%"]}}]}]}]}""";

    @Test
    void bareCommandTakesFreeArgumentsAndAnyPlayerRunsIt() {
        events(HEAL);
        // With no words after /heal, %arg_1% expands to nothing, so the expected text ends right
        // after "first=".
        assertTrue(line("/heal").contains("[Steve] chat: healed Steve by /heal first="));
        assertTrue(line("/heal me now").contains("[Steve] chat: healed Steve by /heal me now first=me"));
        // Custom commands need no permission, unlike /cd.
        String byAlex = output(() -> HOST.server.method_3734().method_44252(alex().method_5671(), "heal"));
        assertTrue(byAlex.contains("[Alex] chat: healed Alex by /heal"), byAlex);
        String cdByAlex = output(() -> HOST.server.method_3734().method_44252(alex().method_5671(), "cd list"));
        // Alex gets the generic unknown-command error for /cd list, while the same source could
        // run /heal above.
        assertTrue(cdByAlex.contains("[Alex] error: Unknown or incomplete command"), cdByAlex);
    }

    @Test
    void argumentTreeGatesEachArgumentByItsConditions() {
        events(SHOP);
        // Each depth of the tree answers with its own action: the bare command, buy without an
        // item, buy with an item, and buy with an item and a note.
        assertTrue(line("/shop").contains("[Steve] chat: shop menu"));
        assertTrue(line("/shop buy").contains("[Steve] chat: buy what?"));
        assertTrue(line("/shop buy apple").contains("[Steve] chat: bought apple"));
        // bedrock fails the item argument's != condition, so no bought message is produced.
        assertFalse(line("/shop buy bedrock").contains("bought"));
        // The greedy note keeps the spaces of "for my mum" as one value.
        assertTrue(line("/shop buy apple for my mum").contains("[Steve] chat: apple with note for my mum"));
        // With an arguments tree there is no catch-all argument.
        assertTrue(line("/shop sell").contains("[Steve] error: Unknown or incomplete command"));
        // A disabled command runs none of its arguments either.
        line("/cd disable shop");
        // No chat line at all is expected from Steve, so neither the command nor any argument node
        // ran.
        assertFalse(line("/shop buy melon").contains("[Steve] chat:"));
    }

    @Test
    void typedCommandsFireOnlyTheCommandEventsWithoutAMainCommand() {
        // seen has no main_command and so reacts to any typed command, while HEAL reacts only to
        // its own /heal.
        events(HEAL, """
            {"name": "seen", "type": "player_command", "actions": {"default": ["message: seen %command%"]}}""");
        // The command mixin hands each typed command to handlePlayerCommand before it runs.
        String time = output(() -> ListenerManager.handlePlayerCommand(steve(), "/time set day"));
        // /time set day reaches seen with %command% as the full line, but it must not trigger
        // heal.
        assertTrue(time.contains("[Steve] chat: seen /time set day") && !time.contains("healed"), time);
        // /heal is passed both to the hook and through its registered command, yet exactly one
        // healed line must appear, so the hook does not fire heal a second time.
        String heal = output(() -> {
            ListenerManager.handlePlayerCommand(steve(), "/heal");
            HOST.runLine("/heal");
        });
        // split with limit -1 keeps trailing empty pieces, so pieces minus one counts occurrences;
        // "x healed y" splits into 2 pieces, giving 1.
        assertEquals(1, heal.split("healed", -1).length - 1, heal);
    }

    @Test
    void reloadReplacesCustomCommandsAndKeepsBuiltInOnes() {
        events(HEAL, SHOP);
        // The second load moves heal's command to /mend and renames shop's "arguments" key to
        // "ignored", which leaves shop without a tree.
        events(HEAL.replace("/heal", "/mend"), SHOP.replace("\"arguments\"", "\"ignored\""));
        // The old /heal command is gone after the reload.
        assertTrue(line("/heal").contains("[Steve] error: Unknown or incomplete command"));
        assertTrue(line("/mend").contains("[Steve] chat: healed Steve by /mend"));
        // The shop lost its tree, so it now takes free arguments and runs its own actions.
        assertTrue(line("/shop buy apple").contains("[Steve] chat: shop menu"));
        assertTrue(line("/cd list").contains("mend"));
        // A disabled event's command stays registered but does nothing.
        line("/cd disable heal");
        assertFalse(line("/mend").contains("healed"));
        // A command that another mod registered keeps its place when an event that shared its
        // name is gone.
        HOST.server.method_3734().method_9235().register(class_2170.method_9247("spawn").executes(context -> 1));
        // Loading an event on /spawn and then loading no events must not remove the spawn node
        // registered just above.
        events(HEAL.replace("/heal", "/spawn"));
        events();
        assertTrue(HOST.server.method_3734().method_9235().getRoot().getChild("spawn") != null);
    }

    @Test
    void listEnableDisableAndCall() {
        events(HEAL, """
            {"name": "greet", "type": "player_join", "actions": {"default": ["message: hello %player%"]}}""");
        String list = line("/cd list");
        // The (2) counts every loaded event, including the non-command greet.
        assertTrue(list.contains("Loaded events §7(2)"), list);
        // Each list row shows an enabled mark, the name, the type in brackets and, for command
        // events, the main command.
        assertTrue(list.contains("§a✔ §fheal §8[§7player_command§8] §8→ §7/heal"), list);
        assertTrue(line("/cd disable greet").contains("§cDisabled: greet"));
        assertTrue(line("/cd list").contains("§c✘ §fgreet"));
        // A disabled event is not run by /cd call either, so no hello appears.
        assertFalse(line("/cd call greet").contains("hello"));
        assertTrue(line("/cd enable greet").contains("§aEnabled: greet"));
        String call = line("/cd call greet");
        assertTrue(call.contains("[Steve] chat: hello Steve") && call.contains("§aCalled: greet"), call);
        // Unknown names come back as errors, for enable and for call alike.
        assertTrue(line("/cd enable nothing").contains("[Steve] error: §cNot found: nothing"));
        assertTrue(line("/cd call nothing").contains("[Steve] error: §cNot found: nothing"));
        // /cd reload reads the files again, which also brings back the enabled state they hold.
        line("/cd disable greet");
        assertTrue(line("/cd reload").contains("§aReload complete."));
        // After the reload greet shows the enabled mark again, even though it was disabled just
        // before.
        assertTrue(line("/cd list").contains("§a✔ §fgreet"));
    }

    @Test
    void verifyReportsEveryBrokenFileAndEvent() throws IOException {
        // events writes each argument to its own file, event0.json to event3.json: a valid heal,
        // truncated JSON, an empty string, and an events array with four mixed entries.
        events(HEAL,
            "{ \"name\": ",
            "",
            """
            {"events": [{"name": "a", "type": "player_join"}, 7, {"type": "player_join"}, {"name": "b"}]}""");
        String verify = line("/cd verify");
        // The 5 errors are one each for event1 and event2 plus entries #2, #3 and #4 of event3.
        // The 2 OK match the only well-formed events, heal and entry a.
        assertTrue(verify.contains("Verified §f4 §efile(s) — §a2 OK§e, §c5 error(s)"), verify);
        assertTrue(verify.contains("event1.json §7→ §4"), verify);
        assertTrue(verify.contains("event2.json §7→ §4Empty or invalid JSON"), verify);
        assertTrue(verify.contains("event3.json §7→ event #2 is not an object"), verify);
        assertTrue(verify.contains("event3.json §7→ event #3 missing 'name'"), verify);
        assertTrue(verify.contains("event3.json §7→ event #4 missing 'type'"), verify);
        events(HEAL);
        // Loading heal alone leaves verify seeing a single file, so the earlier broken files no
        // longer count.
        assertTrue(line("/cd verify").contains("Verified §f1 §efile(s) — §a1 OK§e, §c0 error(s)"));
    }

    @Test
    void createWritesATemplateThatLoadsAsAWorkingEvent() {
        events();
        Path folder = ConfigManager.getConditionsFolder();
        // create writes <name>.json into the conditions folder and reports the full path.
        assertTrue(line("/cd create Player player_command warp").contains("§aCreated: " + folder.resolve("warp.json")));
        // Creating the same name a second time is refused.
        assertTrue(line("/cd create Player player_command warp").contains("§cEvent already exists: warp"));
        // player_join is rejected under the category Block.
        assertTrue(line("/cd create Block player_join x").contains("does not belong to category Block"));
        assertTrue(line("/cd create Player nosuch x").contains("§cUnknown type: nosuch"));
        // The new template only takes effect after /cd reload; its example action then answers
        // /warp.
        line("/cd reload");
        assertTrue(line("/warp").contains("[Steve] chat: §aExample action for player_command"));
    }

    @Test
    void addtoAppendsToAnEventsArray() throws IOException {
        events(HEAL);
        Path folder = ConfigManager.getConditionsFolder();
        // Adding to event0 places welcome into the existing file that holds heal.
        assertTrue(line("/cd addto event0 player_join welcome").contains("§aAdded §fwelcome §a(player_join) to §fevent0.json"));
        // The file extra does not exist yet; addto creates it with a repetitive event named tick.
        assertTrue(line("/cd addto extra repetitive tick").contains("to §fextra.json"));
        assertTrue(line("/cd addto extra nosuch x").contains("§cUnknown type: nosuch"));
        // The single event was wrapped into an events array with the new one after it.
        JsonObject root = JsonParser.parseString(Files.readString(folder.resolve("event0.json"))).getAsJsonObject();
        assertEquals("heal", root.getAsJsonArray("events").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("welcome", root.getAsJsonArray("events").get(1).getAsJsonObject().get("name").getAsString());
        JsonObject tick = JsonParser.parseString(Files.readString(folder.resolve("extra.json")))
            .getAsJsonObject().getAsJsonArray("events").get(0).getAsJsonObject();
        // The repetitive template is written with a repetitive_time of 200.
        assertEquals(200, tick.get("repetitive_time").getAsInt());
        line("/cd reload");
        String list = line("/cd list");
        // The (3) counts heal, welcome and tick once the written files are reloaded.
        assertTrue(list.contains("Loaded events §7(3)") && list.contains("welcome") && list.contains("tick"), list);
    }

    @Test
    void debugReportsEachFiringUntilToggledOff() {
        events("""
            {"name": "echo", "type": "player_chat",
             "conditions": [{"left": "%message%", "operator": "==", "right": "ping"}],
             "actions": {"default": ["message: pong"]}}""");
        assertTrue(line("/cd debug echo").contains("§a[Debug] §fListening to event: §eecho"));
        // While debugging, a firing prints a header with the event name and type, the result of
        // the conditions and each action with its text.
        String passed = line("ping");
        assertTrue(passed.contains("[Steve] chat: §8§m            §r §7[Debug] §fecho §8(player_chat)"), passed);
        assertTrue(passed.contains("§a✔ All conditions passed.") && passed.contains("§eAction: §fmessage§7: pong"), passed);
        // A failing condition is also reported, with the actions skipped.
        assertTrue(line("other").contains("§c✘ Conditions not met - skipping actions."));
        assertTrue(line("/cd debug echo").contains("§c[Debug] §fStopped debugging: §eecho"));
        // The second /cd debug echo toggled debugging off, so ping prints no debug text.
        assertFalse(line("ping").contains("[Debug]"));
        assertTrue(line("/cd debug nothing").contains("[Steve] error: §cEvent not found: nothing"));
    }
}
