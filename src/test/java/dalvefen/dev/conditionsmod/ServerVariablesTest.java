/*
 * Drives the /cd svr commands against variable definitions kept on disk. define wipes the whole
 * variables folder, writes the given JSON definitions as var0.json, var1.json and so on, and loads
 * them. Each test first calls events() with no texts, so no event file from another test reacts to
 * these command lines. The tests cover scalar and list commands, values stored per player or
 * globally, persistence through a reload, and value limits.
 */
package dalvefen.dev.conditionsmod;

import static dalvefen.dev.conditionsmod.ModHost.events;
import static dalvefen.dev.conditionsmod.ModHost.line;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import dalvefen.dev.conditionsmod.servervariables.ServerVariableManager;

/** J20 /cd svr commands, limits and values kept across a restart. */
class ServerVariablesTest {

    /** Removes every definition and stored value, writes the given definitions and loads them. */
    static void define(String... definitions) {
        Path base = ServerVariableManager.getBaseDirectory();
        try {
            if (Files.exists(base)) {
                try (Stream<Path> files = Files.walk(base)) {
                    // Sorting in reverse puts children before their folders, so each folder is
                    // empty when deleted. The base folder itself is removed too, and is recreated
                    // by the next step.
                    files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
                }
            }
            Files.createDirectories(ServerVariableManager.getDefinitionsDirectory());
            // File names follow argument order, which lets a test delete a given definition later
            // by its index.
            for (int i = 0; i < definitions.length; i++) {
                Files.writeString(ServerVariableManager.getDefinitionsDirectory().resolve("var" + i + ".json"), definitions[i]);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The loaded definitions replace what was loaded before, since the folder now holds only
        // the ones given.
        ServerVariableManager.load();
    }

    @Test
    void scalarCommands() {
        events();
        define();
        String help = line("/cd svr");
        assertTrue(help.contains("§7[ §aCD SVR §7]") && help.contains("§e/cd svr reload"), help);
        assertTrue(line("/cd svr help").contains("§e/cd svr create <name>"));
        assertTrue(line("/cd svr create coins PLAYER INTEGER").contains("§aCreated SVR config: §f"
            + ServerVariableManager.getDefinitionsDirectory().resolve("coins.json")));
        // Creating a name that already exists is refused. Scope and type words are accepted in
        // either case, as the lower-case motd creation shows.
        assertTrue(line("/cd svr create coins PLAYER INTEGER").contains("§cSVR config already exists: coins"));
        assertTrue(line("/cd svr create odd SOMETIMES TEXT").contains("§cUse PLAYER/GLOBAL and TEXT/INTEGER/DOUBLE/LIST."));
        line("/cd svr create motd global text");

        // Trace: Steve's coins go 5, then 8. Alex starts at 0 on his own value, so reducing by 2
        // gives -2.
        assertTrue(line("/cd svr set coins 5").contains("§aset §fcoins§7 = §f5"));
        assertTrue(line("/cd svr add coins 3").contains("§aadd §fcoins§7 = §f8"));
        assertTrue(line("/cd svr reduce coins 2 Alex").contains("§areduce §fcoins§7 = §f-2"));
        assertTrue(line("/cd svr get coins").contains("§ecoins§7 = §f8"));
        assertTrue(line("/cd svr get coins Alex").contains("§ecoins§7 = §f-2"));
        assertFalse(line("/cd svr set coins 9 Steve silent:true").contains("feedback"));
        assertTrue(line("/cd svr get coins").contains("§f9"));
        // The * target resets the value for every player, so Alex is back at 0.
        assertTrue(line("/cd svr reset coins *").contains("§aReset SVR variable §fcoins"));
        assertTrue(line("/cd svr get coins Alex").contains("§ecoins§7 = §f0"));
        assertTrue(line("/cd svr set motd hello there").contains("§aset §fmotd§7 = §fhello there"));
        assertTrue(line("/cd svr get motd").contains("§emotd§7 = §fhello there"));
        line("/cd svr reset motd");
        // After reset, the text value is empty, so the line ends right after "§f".
        assertTrue(line("/cd svr get motd").contains("§emotd§7 = §f" + System.lineSeparator()));
        assertTrue(line("/cd svr reload").contains("§aSVR reloaded."));
        // A leading "> " runs the line as the console. The console has no player of its own, so a
        // PLAYER variable needs one named.
        assertTrue(line("> cd svr set coins 4").contains("[Server] error: §cConsole must specify a player for PLAYER variables."));
    }

    @Test
    void listCommands() {
        events();
        define("""
            {"name": "bag", "variable_type": "PLAYER", "value_type": "LIST", "initial_value": ["map"]}""");
        // For a PLAYER variable the last of several words names the player.
        line("/cd svr list add bag sword");
        // Trace of the lists: Steve's goes [map], then [map, sword], then [map, sword, iron
        // shield]. Alex's starts from the initial [map] and becomes [map, bow].
        assertTrue(line("/cd svr list add bag iron shield Steve").contains("§aAdded list entry to §fbag"));
        line("/cd svr list add bag bow Alex");
        assertTrue(line("/cd svr list get bag 2").contains("§ebag[2]§7 = §firon shield"));
        assertTrue(line("/cd svr list get bag 0 Alex").contains("§ebag[0]§7 = §fmap"));
        // Steve's list has three entries, so index 3 is out of range.
        assertTrue(line("/cd svr list get bag 3").contains("[Steve] error: §cList index out of range."));
        assertTrue(line("/cd svr list set bag 1 axe").contains("§aUpdated list entry on §fbag"));
        assertTrue(line("/cd svr list display bag").contains("§ebag§7 -> §f0=map, 1=axe, 2=iron shield"));
        // The trailing Steve names the player, so the value removed is "iron shield". A later
        // removal of "shield" alone finds no entry, because only whole entries match.
        assertTrue(line("/cd svr list removevalue bag iron shield Steve").contains("§aRemoved value from §fbag"));
        assertTrue(line("/cd svr list removevalue bag shield").contains("§cThat value is not present in the list."));
        assertTrue(line("/cd svr list removeindex bag 0").contains("§aRemoved index §f0 §afrom §fbag"));
        assertTrue(line("/cd svr list display bag").contains("§ebag§7 -> §f0=axe"));
        assertTrue(line("/cd svr list display bag Alex").contains("§ebag§7 -> §f0=map, 1=bow"));
        // Reset returns Alex's list to its initial value, [map].
        assertTrue(line("/cd svr list reset bag Alex").contains("§aReset SVR list §fbag"));
        assertTrue(line("/cd svr list display bag Alex").contains("§ebag§7 -> §f0=map"));
        assertTrue(line("/cd svr set bag x").contains("§cUse /cd svr list for LIST variables."));
        assertTrue(line("/cd svr get nothing").contains("§cVariable not found: nothing"));
    }

    @Test
    void valuesSurviveARestart() throws IOException {
        events();
        define("""
            {"name": "Kills", "variable_type": "PLAYER", "value_type": "INTEGER", "initial_value": 0}""",
            """
            {"name": "rate", "variable_type": "GLOBAL", "value_type": "DOUBLE", "initial_value": 1.5}""",
            """
            {"name": "gone", "variable_type": "GLOBAL", "value_type": "TEXT", "initial_value": "x"}""");
        // Lookups ignore case for both the variable and the player. Alex's values are stored in
        // alex.json under the defined name "Kills".
        line("/cd svr set kills 7 Alex");
        // 1.5 + 0.25 gives 1.75, and this value is still read back after the reload below.
        line("/cd svr add rate 0.25");
        line("/cd svr set gone y");
        assertTrue(Files.readString(ServerVariableManager.getBaseDirectory().resolve("data/players/alex.json")).contains("\"Kills\": 7"));
        // The definition of "gone" is removed while the server is down.
        Files.delete(ServerVariableManager.getDefinitionsDirectory().resolve("var2.json"));
        // Reloading without the "gone" definition drops its stored global value as well.
        ServerVariableManager.load();
        assertTrue(line("/cd svr get Kills alex").contains("§eKills§7 = §f7"));
        assertTrue(line("/cd svr get rate").contains("§erate§7 = §f1.75"));
        assertTrue(line("/cd svr get gone").contains("§cVariable not found: gone"));
        String globals = Files.readString(ServerVariableManager.getBaseDirectory().resolve("data/globals.json"));
        assertTrue(globals.contains("\"rate\": 1.75") && !globals.contains("gone"), globals);
        // A values file that cannot be read is kept beside the one written over it.
        Path data = ServerVariableManager.getBaseDirectory().resolve("data");
        // Both files are made unparsable on purpose. After the reload and the next write, the
        // unreadable text must be found unchanged in a ".broken" file beside each one.
        Files.writeString(data.resolve("globals.json"), "{\"variables\": {\"rate\": 3,, }}");
        Files.writeString(data.resolve("players/alex.json"), "{\"variables\": {\"Kills\": 7");
        ServerVariableManager.load();
        line("/cd svr set kills 1 Alex");
        assertEquals("{\"variables\": {\"rate\": 3,, }}", Files.readString(data.resolve("globals.json.broken")));
        assertEquals("{\"variables\": {\"Kills\": 7", Files.readString(data.resolve("players/alex.json.broken")));
    }

    @Test
    void limitsClampRejectRoundAndRestrictValues() {
        events();
        define("""
            {"name": "hp", "variable_type": "GLOBAL", "value_type": "INTEGER", "initial_value": 5,
             "limitations": {"min_value": 0, "max_value": 10, "manage_out_of_range": true}}""",
            """
            {"name": "strict", "variable_type": "GLOBAL", "value_type": "INTEGER", "initial_value": 5,
             "limitations": {"min_value": 0, "max_value": 10}}""",
            """
            {"name": "price", "variable_type": "GLOBAL", "value_type": "DOUBLE", "initial_value": 0,
             "limitations": {"max_decimals": 2}}""",
            """
            {"name": "tag", "variable_type": "GLOBAL", "value_type": "TEXT", "initial_value": "red",
             "possible_values": ["red;Red team", "blue"], "limitations": {"max_characters": 4}}""");
        // manage_out_of_range clamps instead of refusing: 5 + 50 becomes 10, and 10 - 50 becomes
        // 0.
        assertTrue(line("/cd svr add hp 50").contains("§aadd §fhp§7 = §f10"));
        assertTrue(line("/cd svr reduce hp 50").contains("§areduce §fhp§7 = §f0"));
        // Without manage_out_of_range, a value outside the range is refused and the old 5 is kept.
        assertTrue(line("/cd svr set strict 11").contains("§cValue is outside min/max limits for strict."));
        assertTrue(line("/cd svr get strict").contains("§f5"));
        // max_decimals 2 turns 1.005 into 1.01.
        assertTrue(line("/cd svr set price 1.005").contains("§aset §fprice§7 = §f1.01"));
        // The length check rejects "green", which has 5 characters. "pink" has 4, so it passes the
        // length check but is not among the possible values.
        assertTrue(line("/cd svr set tag green").contains("§cText exceeds max_characters for tag."));
        assertTrue(line("/cd svr set tag pink").contains("§cValue is not allowed for tag."));
        assertTrue(line("/cd svr set tag blue").contains("§aset §ftag§7 = §fblue"));
        // Values that are not numbers or not of the variable's type are refused with a message.
        assertTrue(line("/cd svr set hp ten").contains("[Steve] error: §cInvalid value for INTEGER."));
        assertTrue(line("/cd svr add hp ten").contains("[Steve] error: §cInvalid value for INTEGER."));
        assertTrue(line("/cd svr reduce price x").contains("[Steve] error: §cInvalid value for DOUBLE."));
        assertTrue(line("/cd svr add tag 1").contains("§cYou can only add INTEGER or DOUBLE variables."));
        // A definition whose initial value breaks its own limits is not loaded; one without an
        // initial value starts at 0.
        define("""
            {"name": "broken", "variable_type": "GLOBAL", "value_type": "INTEGER", "initial_value": 99,
             "limitations": {"max_value": 10}}""",
            """
            {"name": "plain", "variable_type": "GLOBAL", "value_type": "DOUBLE"}""");
        assertEquals(1, ServerVariableManager.getVariableNames().size());
        assertTrue(line("/cd svr get plain").contains("§eplain§7 = §f0"));
    }
}
