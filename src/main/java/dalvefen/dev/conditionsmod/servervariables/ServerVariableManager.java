/*
 * Keeps named server variables in memory and on disk. Definitions are read from JSON files, and
 * values are kept either once globally or per player key. `load` rebuilds everything in a fixed
 * order: clear the maps, copy the legacy folder, read definitions, then read values matched
 * against those definitions, fill missing global defaults, and rewrite every file. Each public
 * write passes through `writeValue`, which updates the shared static maps, saves the affected file
 * and fires change events. Every value is checked against the definition's limits and allowed
 * values. Lookups are case-insensitive, because names are trimmed and lower-cased before they are
 * used as keys.
 */
package dalvefen.dev.conditionsmod.servervariables;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import dalvefen.dev.conditionsmod.api.svr.SvrVariable;
import dalvefen.dev.conditionsmod.api.svr.event.SvrDoubleVariableChangeEvent;
import dalvefen.dev.conditionsmod.api.svr.event.SvrIntegerVariableChangeEvent;
import dalvefen.dev.conditionsmod.api.svr.event.SvrListVariableChangeEvent;
import dalvefen.dev.conditionsmod.api.svr.event.SvrStringVariableChangeEvent;
import dalvefen.dev.conditionsmod.event.CustomEventDispatcher;
import dalvefen.dev.conditionsmod.svr.DoubleVariableChangeEvent;
import dalvefen.dev.conditionsmod.svr.IntegerVariableChangeEvent;
import dalvefen.dev.conditionsmod.svr.ListVariableChangeEvent;
import dalvefen.dev.conditionsmod.svr.ServerVariable;
import dalvefen.dev.conditionsmod.svr.StringVariableChangeEvent;
import dalvefen.dev.conditionsmod.svr.ValueType;
import dalvefen.dev.conditionsmod.svr.VariableLimitations;
import dalvefen.dev.conditionsmod.svr.VariableType;

public final class ServerVariableManager {

    /**
     * Pretty printing makes every saved file indented JSON, both for definitions and for values.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The older folder is read only by the one-time copy in `migrateLegacyDirectoryIfNeeded`; it
     * is never written to.
     */
    private static final Path LEGACY_BASE_DIR = FabricLoader.getInstance().getGameDir().resolve("servervariables");
    /**
     * Definitions live under `definitions`, and values live under `data`, split into
     * `globals.json` and one file per player key.
     */
    private static final Path BASE_DIR = FabricLoader.getInstance().getGameDir().resolve("svr");
    private static final Path DEFINITIONS_DIR = BASE_DIR.resolve("definitions");
    private static final Path DATA_DIR = BASE_DIR.resolve("data");
    private static final Path GLOBALS_FILE = DATA_DIR.resolve("globals.json");
    private static final Path PLAYERS_DIR = DATA_DIR.resolve("players");

    /**
     * Keyed by the normalized name (trimmed, lower-cased). The value keeps the name as written in
     * its file, and that written name is the key used in both value maps.
     */
    private static final Map<String, ServerVariable> DEFINITIONS = new LinkedHashMap<>();
    /**
     * Keyed by the definition's own name, not the normalized one. It holds only non-player-scoped
     * values, and an absent entry reads as the initial value.
     */
    private static final Map<String, Object> GLOBAL_VALUES = new LinkedHashMap<>();
    /**
     * Outer key is the player key, which is the lower-cased name or the file name found on disk.
     * The inner map uses the same keying as `GLOBAL_VALUES`.
     */
    private static final Map<String, Map<String, Object>> PLAYER_VALUES = new LinkedHashMap<>();

    private ServerVariableManager() {
    }

    /**
     * Rebuilds all state from disk. Definitions must be loaded before any values, because each
     * stored value is kept only if a matching definition exists and is parsed by that definition's
     * value type.
     */
    public static void load() {
        DEFINITIONS.clear();
        GLOBAL_VALUES.clear();
        PLAYER_VALUES.clear();

        // Runs before the directories are created. Otherwise `BASE_DIR` would already exist and
        // the copy would never happen.
        migrateLegacyDirectoryIfNeeded();

        // A failure here is ignored; the later reads and writes then fail one at a time and are
        // swallowed too.
        try {
            Files.createDirectories(DEFINITIONS_DIR);
            Files.createDirectories(PLAYERS_DIR);
            Files.createDirectories(DATA_DIR);
        } catch (IOException ignored) {
        }

        // `saveAll` comes last. It rewrites every file in its parsed form, which drops entries for
        // unknown variables and replaces values that could not be parsed with initial values.
        loadDefinitions();
        loadGlobalValues();
        loadPlayerValues();
        populateMissingDefaults();
        saveAll();
    }

    public static void reload() {
        load();
    }

    public static Path getBaseDirectory() {
        return BASE_DIR;
    }

    public static Path getDefinitionsDirectory() {
        return DEFINITIONS_DIR;
    }

    /**
     * Writes a new single-definition file with a default initial value, then reloads everything so
     * the new variable becomes usable. For example, name " coins " gives the file `coins.json`,
     * and the variable is looked up as "coins".
     */
    public static Path createDefinition(String name, VariableType variableType, ValueType valueType) throws VariableOperationException {
        String trimmedName = name == null ? "" : name.trim();
        if (trimmedName.isEmpty()) {
            throw new VariableOperationException("Variable name cannot be empty.");
        }

        // The path check rejects names such as "../x", which would resolve outside the definitions
        // folder.
        Path file = DEFINITIONS_DIR.resolve(trimmedName + ".json");
        if (!isInsideDirectory(DEFINITIONS_DIR, file)) {
            throw new VariableOperationException("Invalid variable name: " + trimmedName);
        }
        // Only this exact file name is checked. A definition with the same name in another file is
        // not detected here; the file read later in sorted order wins when loading.
        if (Files.exists(file)) {
            throw new VariableOperationException("SVR config already exists: " + trimmedName);
        }

        JsonObject root = new JsonObject();
        root.addProperty("name", trimmedName);
        root.addProperty("variable_type", variableType.name());
        root.addProperty("value_type", valueType.name());

        // The four type names come from the enum's `name()`, and `parseDefinition` reads them back
        // with `valueOf` after upper-casing.
        root.add("initial_value", defaultInitialValue(valueType));

        try {
            Files.createDirectories(DEFINITIONS_DIR);
            Files.writeString(file, GSON.toJson(root));
        } catch (IOException e) {
            throw new VariableOperationException("Could not create SVR config: " + e.getMessage());
        }

        // Reloading also rewrites every value file, as any `load` does.
        load();
        return file;
    }

    /**
     * Returns a copy of the normalized names in definition load order, so callers cannot change
     * the registry.
     */
    public static Set<String> getVariableNames() {
        return new LinkedHashSet<>(DEFINITIONS.keySet());
    }

    public static Optional<ServerVariable> getDefinition(String name) {
        return Optional.ofNullable(DEFINITIONS.get(normalize(name)));
    }

    /**
     * Unknown names give an empty string rather than an error. This holds for all the string
     * getters below, which return "" (or "false") instead of throwing.
     */
    public static String getInitialValue(String name) {
        ServerVariable variable = DEFINITIONS.get(normalize(name));
        return variable == null ? "" : stringifyValue(variable.getInitialValue(), variable);
    }

    /**
     * Reads the global map even for a player-scoped variable; in that case nothing is stored, so
     * the result is the initial value.
     */
    public static String getGlobalValue(String name) {
        ServerVariable variable = DEFINITIONS.get(normalize(name));
        if (variable == null) {
            return "";
        }

        return stringifyValue(resolveStoredValue(variable, GLOBAL_VALUES.get(variable.getName())), variable);
    }

    /**
     * Like `getGlobalValue`, but the stringified value is passed through the definition's
     * `getDisplayValue`.
     */
    public static String getGlobalDisplay(String name) {
        ServerVariable variable = DEFINITIONS.get(normalize(name));
        if (variable == null) {
            return "";
        }

        Object stored = resolveStoredValue(variable, GLOBAL_VALUES.get(variable.getName()));
        return displayValue(stored, variable);
    }

    /**
     * A null player gives "". Otherwise the player's `method_5477()` string is used as the name,
     * and it is normalized into the storage key further down.
     */
    public static String getPlayerValue(String name, class_3222 player) {
        if (player == null) {
            return "";
        }

        return getPlayerValue(name, player.method_5477().getString());
    }

    /**
     * A player without stored data, or a blank name, gets the variable's initial value rather than
     * an empty string.
     */
    public static String getPlayerValue(String name, String playerName) {
        ServerVariable variable = DEFINITIONS.get(normalize(name));
        if (variable == null) {
            return "";
        }

        return stringifyValue(resolvePlayerValue(variable, playerName), variable);
    }

    public static String getPlayerDisplay(String name, class_3222 player) {
        if (player == null) {
            return "";
        }

        return getPlayerDisplay(name, player.method_5477().getString());
    }

    public static String getPlayerDisplay(String name, String playerName) {
        ServerVariable variable = DEFINITIONS.get(normalize(name));
        if (variable == null) {
            return "";
        }

        return displayValue(resolvePlayerValue(variable, playerName), variable);
    }

    /**
     * Returns "" for an unknown variable, a non-LIST variable, or an index outside the list. For
     * example, index 2 of ["a","b"] gives "".
     */
    public static String getListValue(String name, int index, String playerName) {
        ServerVariable variable = DEFINITIONS.get(normalize(name));
        if (variable == null || variable.getValueType() != ValueType.LIST) {
            return "";
        }

        List<String> list = getList(variable, playerName);
        return index >= 0 && index < list.size() ? list.get(index) : "";
    }

    /**
     * Same bounds rules as `getListValue`; only a found element is passed through
     * `getDisplayValue`.
     */
    public static String getListDisplay(String name, int index, String playerName) {
        ServerVariable variable = DEFINITIONS.get(normalize(name));
        if (variable == null || variable.getValueType() != ValueType.LIST) {
            return "";
        }

        List<String> list = getList(variable, playerName);
        return index >= 0 && index < list.size() ? variable.getDisplayValue(list.get(index)) : "";
    }

    public static String getListLength(String name, String playerName) {
        ServerVariable variable = DEFINITIONS.get(normalize(name));
        if (variable == null || variable.getValueType() != ValueType.LIST) {
            return "";
        }

        return String.valueOf(getList(variable, playerName).size());
    }

    /**
     * Matching is exact and case-sensitive through `List.contains`. The result is returned as the
     * text "true" or "false".
     */
    public static String listContains(String name, String playerName, String value) {
        ServerVariable variable = DEFINITIONS.get(normalize(name));
        if (variable == null || variable.getValueType() != ValueType.LIST) {
            return "false";
        }

        return String.valueOf(getList(variable, playerName).contains(value));
    }

    /**
     * Joins raw elements with ", "; an empty list gives "". Use `describeList` when the positions
     * matter.
     */
    public static String getListValues(String name, String playerName) {
        ServerVariable variable = DEFINITIONS.get(normalize(name));
        if (variable == null || variable.getValueType() != ValueType.LIST) {
            return "";
        }

        return String.join(", ", getList(variable, playerName));
    }

    /**
     * Unlike the getters above, this throws for an unknown or non-LIST variable. For example,
     * ["a","b"] gives "0=a, 1=b", and an empty list gives "(empty)".
     */
    public static String describeList(String name, String playerName) throws VariableOperationException {
        ServerVariable variable = requireDefinition(name);
        ensureList(variable);
        List<String> list = getList(variable, playerName);
        if (list.isEmpty()) {
            return "(empty)";
        }

        List<String> entries = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            entries.add(i + "=" + list.get(i));
        }
        return String.join(", ", entries);
    }

    /**
     * The variable's scope picks the source: player-scoped reads the player's map and otherwise
     * the global map. A missing value falls back to the initial value in both cases.
     */
    public static String getValue(String name, String playerName) throws VariableOperationException {
        ServerVariable variable = requireDefinition(name);
        return variable.getVariableType().isPlayerScoped()
                ? stringifyValue(resolvePlayerValue(variable, playerName), variable)
                : stringifyValue(resolveStoredValue(variable, GLOBAL_VALUES.get(variable.getName())), variable);
    }

    /**
     * Parses and checks `rawValue` against the definition's rules before anything is written. The
     * returned text is the value actually stored, which may be clamped or rounded.
     */
    public static String setValue(String name, String rawValue, String playerName, class_3222 eventPlayer, MinecraftServer server) throws VariableOperationException {
        ServerVariable variable = requireDefinition(name);
        // LIST variables are changed only through the `list*` methods.
        ensureNotList(variable, "Use /cd svr list for LIST variables.");
        Object parsed = parseScalarValue(variable, rawValue);
        writeValue(variable, parsed, playerName, eventPlayer, server);
        return stringifyValue(parsed, variable);
    }

    /**
     * Reads the current value, adds the amount parsed as the variable's own number type, then
     * applies the limits to the sum. For example, an INTEGER at 8 with max 10 and
     * manage_out_of_range gets "5" → 13 → clamped to 10; without manage_out_of_range it throws.
     */
    public static String addValue(String name, String rawValue, String playerName, class_3222 eventPlayer, MinecraftServer server)
            throws VariableOperationException {
        ServerVariable variable = requireDefinition(name);
        ensureNumeric(variable, "add");
        Object current = variable.getVariableType().isPlayerScoped()
                ? resolvePlayerValue(variable, playerName)
                : resolveStoredValue(variable, GLOBAL_VALUES.get(variable.getName()));

        Number amount = parseAmount(variable, rawValue);
        // The casts rely on stored INTEGER values being `Integer` and DOUBLE values being
        // `Double`, which loading and `applyScalarRules` keep true.
        Object updated = variable.getValueType() == ValueType.INTEGER
                ? ((Integer) current) + amount.intValue()
                : ((Double) current) + amount.doubleValue();
        // `convertNumber` is true because the sum is a boxed number of the right type and is read
        // through `Number`.
        Object result = applyScalarRules(variable, updated, true);
        writeValue(variable, result, playerName, eventPlayer, server);
        return stringifyValue(result, variable);
    }

    /**
     * Mirrors `addValue` with subtraction. For example, a DOUBLE at 1.0 with min 0 and
     * manage_out_of_range, reduced by "2.5", gives -1.5 → clamped to 0, which is returned as "0".
     */
    public static String reduceValue(String name, String rawValue, String playerName, class_3222 eventPlayer, MinecraftServer server)
            throws VariableOperationException {
        ServerVariable variable = requireDefinition(name);
        ensureNumeric(variable, "reduce");
        Object current = variable.getVariableType().isPlayerScoped()
                ? resolvePlayerValue(variable, playerName)
                : resolveStoredValue(variable, GLOBAL_VALUES.get(variable.getName()));

        Number amount = parseAmount(variable, rawValue);
        Object updated = variable.getValueType() == ValueType.INTEGER
                ? ((Integer) current) - amount.intValue()
                : ((Double) current) - amount.doubleValue();
        Object result = applyScalarRules(variable, updated, true);
        writeValue(variable, result, playerName, eventPlayer, server);
        return stringifyValue(result, variable);
    }

    /**
     * Writes the initial value back. A global variable ignores the player argument, and a
     * player-scoped one resets one player key, or every stored key when given "*".
     */
    public static void resetValue(String name, String playerNameOrWildcard, class_3222 eventPlayer, MinecraftServer server)
            throws VariableOperationException {
        ServerVariable variable = requireDefinition(name);
        if (!variable.getVariableType().isPlayerScoped()) {
            writeValue(variable, variable.getInitialValue(), null, eventPlayer, server);
            return;
        }

        // "*" resets the variable for every player that has stored data
        if ("*".equals(playerNameOrWildcard)) {
            // Iterates over a copy of the keys so the loop does not depend on `PLAYER_VALUES`
            // while `writeValue` updates it. Players with no stored file are skipped; they already
            // read the initial value.
            for (String storedPlayer : new ArrayList<>(PLAYER_VALUES.keySet())) {
                // A null event player makes each event look up its player from the stored key
                // through `server`.
                writeValue(variable, variable.getInitialValue(), storedPlayer, null, server);
            }
            return;
        }

        writeValue(variable, variable.getInitialValue(), playerNameOrWildcard, eventPlayer, server);
    }

    /**
     * Throws rather than returning "" for a bad index, unlike `getListValue`.
     */
    public static String listGet(String name, int index, String playerName) throws VariableOperationException {
        ServerVariable variable = requireDefinition(name);
        ensureList(variable);
        List<String> list = getList(variable, playerName);
        if (index < 0 || index >= list.size()) {
            throw new VariableOperationException("List index out of range.");
        }
        return list.get(index);
    }

    public static void listSet(String name, int index, String value, String playerName, class_3222 eventPlayer, MinecraftServer server)
            throws VariableOperationException {
        ServerVariable variable = requireDefinition(name);
        ensureList(variable);
        // `getList` returns an immutable copy, so the list is copied into an `ArrayList` before it
        // is changed; this holds for every list edit below.
        List<String> list = new ArrayList<>(getList(variable, playerName));
        if (index < 0 || index >= list.size()) {
            throw new VariableOperationException("List index out of range.");
        }

        // The new element must be one of the possible values when any are defined. The other rules
        // do not apply to list elements.
        list.set(index, validateListValue(variable, value));
        writeValue(variable, list, playerName, eventPlayer, server);
    }

    /**
     * Appends to the end; duplicates are allowed.
     */
    public static void listAdd(String name, String value, String playerName, class_3222 eventPlayer, MinecraftServer server)
            throws VariableOperationException {
        ServerVariable variable = requireDefinition(name);
        ensureList(variable);
        List<String> list = new ArrayList<>(getList(variable, playerName));
        list.add(validateListValue(variable, value));
        writeValue(variable, list, playerName, eventPlayer, server);
    }

    public static void listRemoveIndex(String name, int index, String playerName, class_3222 eventPlayer, MinecraftServer server)
            throws VariableOperationException {
        ServerVariable variable = requireDefinition(name);
        ensureList(variable);
        List<String> list = new ArrayList<>(getList(variable, playerName));
        if (index < 0 || index >= list.size()) {
            throw new VariableOperationException("List index out of range.");
        }

        list.remove(index);
        writeValue(variable, list, playerName, eventPlayer, server);
    }

    /**
     * `List.remove(Object)` drops only the first equal element. For example, removing "a" from
     * ["a","b","a"] leaves ["b","a"].
     */
    public static void listRemoveValue(String name, String value, String playerName, class_3222 eventPlayer, MinecraftServer server)
            throws VariableOperationException {
        ServerVariable variable = requireDefinition(name);
        ensureList(variable);
        List<String> list = new ArrayList<>(getList(variable, playerName));
        if (!list.remove(value)) {
            throw new VariableOperationException("That value is not present in the list.");
        }

        writeValue(variable, list, playerName, eventPlayer, server);
    }

    /**
     * Delegates to `resetValue`, so "*" and the global or player scope behave the same here. The
     * initial list is written back.
     */
    public static void listReset(String name, String playerNameOrWildcard, class_3222 eventPlayer, MinecraftServer server)
            throws VariableOperationException {
        resetValue(name, playerNameOrWildcard, eventPlayer, server);
    }

    /**
     * Returns null for global variables. Otherwise a token beyond the value tokens is taken as the
     * player name. For example, with one value token, ["5","Steve"] gives "Steve", while ["5"]
     * falls back to the source's own player.
     */
    public static String resolvePlayerName(class_2168 source, List<String> tokens, ServerVariable variable, int requiredValueTokens)
            throws VariableOperationException {
        if (!variable.getVariableType().isPlayerScoped()) {
            return null;
        }

        if (tokens.size() > requiredValueTokens) {
            return tokens.get(tokens.size() - 1);
        }

        // If `method_44023` yields no player object, there is no name to fall back on, so the call
        // throws.
        class_3222 player = source.method_44023();
        if (player != null) {
            return player.method_5477().getString();
        }

        throw new VariableOperationException("Console must specify a player for PLAYER variables.");
    }

    /**
     * Removes a trailing `silent:true` or `silent:false` token from the caller's list, ignoring
     * case. It returns true only for `silent:true`, so a removed `silent:false` reads the same as
     * having no flag.
     */
    public static boolean extractSilentFlag(List<String> tokens) {
        if (tokens.isEmpty()) {
            return false;
        }

        String last = tokens.get(tokens.size() - 1);
        if ("silent:true".equalsIgnoreCase(last)) {
            tokens.remove(tokens.size() - 1);
            return true;
        }

        if ("silent:false".equalsIgnoreCase(last)) {
            tokens.remove(tokens.size() - 1);
        }

        return false;
    }

    public static List<String> tokenize(String raw) {
        return CommandTokenizer.tokenize(raw);
    }

    /**
     * Joins the first `endExclusive` tokens with single spaces. For example,
     * ["hello","world","Steve"] with 2 gives "hello world".
     */
    public static String joinValueTokens(List<String> tokens, int endExclusive) {
        return String.join(" ", tokens.subList(0, endExclusive));
    }

    /**
     * Exposes the same normalization used for `PLAYER_VALUES` keys and player file names.
     */
    public static String getPlayerStorageKey(String playerName) {
        return normalizePlayer(playerName);
    }

    public static Set<String> getKnownPlayerKeys() {
        return new LinkedHashSet<>(PLAYER_VALUES.keySet());
    }

    /**
     * Copies the legacy folder into the new base folder only when the new one does not exist yet
     * and the legacy one does. The legacy files are left in place.
     */
    private static void migrateLegacyDirectoryIfNeeded() {
        if (Files.exists(BASE_DIR) || !Files.exists(LEGACY_BASE_DIR)) {
            return;
        }

        // `Files.walk` lists the root folder first. Its relative path is empty, so it maps to
        // `BASE_DIR` itself and is created as a directory.
        try (Stream<Path> stream = Files.walk(LEGACY_BASE_DIR)) {
            for (Path source : stream.toList()) {
                Path relative = LEGACY_BASE_DIR.relativize(source);
                Path target = BASE_DIR.resolve(relative);
                if (Files.isDirectory(source)) {
                    Files.createDirectories(target);
                    continue;
                }

                Files.createDirectories(target.getParent());
                Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Walks the definitions folder recursively and reads the files in sorted path order. Because
     * `registerDefinition` replaces by normalized name, a later file overrides an earlier
     * definition with the same name.
     */
    private static void loadDefinitions() {
        try (Stream<Path> stream = Files.walk(DEFINITIONS_DIR)) {
            stream.filter(path -> path.toString().endsWith(".json"))
                    .sorted()
                    .forEach(path -> {
                        try {
                            // A file that fails to read or parse is skipped whole, because the
                            // exception is caught for the whole file.
                            JsonObject root = GSON.fromJson(Files.readString(path), JsonObject.class);
                            if (root == null) {
                                return;
                            }

                            // A file may hold a `variables` array of definitions instead of a
                            // single one. An invalid element ends the loop, so the elements after
                            // it in that file are not registered.
                            if (root.has("variables") && root.get("variables").isJsonArray()) {
                                for (JsonElement element : root.getAsJsonArray("variables")) {
                                    if (element.isJsonObject()) {
                                        registerDefinition(parseDefinition(element.getAsJsonObject()));
                                    }
                                }
                                return;
                            }

                            registerDefinition(parseDefinition(root));
                        } catch (Exception ignored) {
                        }
                    });
        } catch (IOException ignored) {
        }
    }

    private static void registerDefinition(ServerVariable variable) {
        DEFINITIONS.put(normalize(variable.getName()), variable);
    }

    /**
     * `valueOf` throws for an unknown type name, and `validateInitialValue` throws for an initial
     * value that breaks the limits. Either way, `loadDefinitions` drops the definition.
     */
    private static ServerVariable parseDefinition(JsonObject json) throws VariableOperationException {
        String name = requireString(json, "name");
        VariableType variableType = VariableType.valueOf(requireString(json, "variable_type").toUpperCase(Locale.ROOT));
        ValueType valueType = ValueType.valueOf(requireString(json, "value_type").toUpperCase(Locale.ROOT));
        Object initialValue = parseInitialValue(valueType, json.get("initial_value"));
        Map<String, String> possibleValues = parsePossibleValues(json);
        VariableLimitations limitations = parseLimitations(json);
        ServerVariable variable = new ServerVariable(name, variableType, valueType, initialValue, possibleValues, limitations);
        validateInitialValue(variable);
        return variable;
    }

    /**
     * Keys in the file are matched to definitions case-insensitively and stored under the
     * definition's own name. For example, "COINS" in the file matches the definition "Coins" and
     * is stored under "Coins".
     */
    private static void loadGlobalValues() {
        if (!Files.exists(GLOBALS_FILE)) {
            return;
        }

        try {
            JsonObject root = GSON.fromJson(Files.readString(GLOBALS_FILE), JsonObject.class);
            if (root == null || !root.has("variables") || !root.get("variables").isJsonObject()) {
                return;
            }

            JsonObject values = root.getAsJsonObject("variables");
            for (Map.Entry<String, JsonElement> entry : values.entrySet()) {
                ServerVariable variable = DEFINITIONS.get(normalize(entry.getKey()));
                if (variable == null) {
                    continue;
                }

                // A single bad value does not fail the file, because `parseStoredValue` falls back
                // to the initial value.
                GLOBAL_VALUES.put(variable.getName(), parseStoredValue(variable, entry.getValue()));
            }
        } catch (Exception e) {
            // Only a failure to read or parse the whole file reaches here. `GLOBAL_VALUES` then
            // keeps only what was added before the failure.
            keepUnreadable(GLOBALS_FILE, e);
        }
    }

    /**
     * Reads only the files directly inside the players folder (depth 1). Each file becomes one
     * entry of `PLAYER_VALUES`.
     */
    private static void loadPlayerValues() {
        if (!Files.exists(PLAYERS_DIR)) {
            return;
        }

        try (Stream<Path> stream = Files.walk(PLAYERS_DIR, 1)) {
            stream.filter(path -> path.toString().endsWith(".json"))
                    .sorted()
                    .forEach(path -> {
                        // For example, "steve.json" gives the key "steve". The key is taken as
                        // found in the file name and is not normalized.
                        String fileName = path.getFileName().toString();
                        // strip the ".json" extension to get the player key
                        String playerKey = fileName.substring(0, fileName.length() - 5);
                        try {
                            JsonObject root = GSON.fromJson(Files.readString(path), JsonObject.class);
                            if (root == null || !root.has("variables") || !root.get("variables").isJsonObject()) {
                                return;
                            }

                            Map<String, Object> values = new LinkedHashMap<>();
                            for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("variables").entrySet()) {
                                ServerVariable variable = DEFINITIONS.get(normalize(entry.getKey()));
                                if (variable == null) {
                                    continue;
                                }
                                values.put(variable.getName(), parseStoredValue(variable, entry.getValue()));
                            }

                            // A file that fails before this point is not added to the map, so
                            // `saveAll` does not rewrite it during this load.
                            PLAYER_VALUES.put(playerKey, values);
                        } catch (Exception e) {
                            keepUnreadable(path, e);
                        }
                    });
        } catch (IOException ignored) {
        }
    }

    /**
     * Fills only global variables. Player-scoped values stay absent until written, and reads fall
     * back to the initial value through `resolvePlayerValue`.
     */
    private static void populateMissingDefaults() {
        for (ServerVariable variable : DEFINITIONS.values()) {
            if (variable.getVariableType().isPlayerScoped()) {
                continue;
            }
            GLOBAL_VALUES.putIfAbsent(variable.getName(), variable.getInitialValue());
        }
    }

    /**
     * Writes `globals.json` and one file per key loaded into `PLAYER_VALUES`; no player files are
     * deleted.
     */
    private static void saveAll() {
        saveGlobals();
        for (String playerKey : PLAYER_VALUES.keySet()) {
            savePlayer(playerKey);
        }
    }

    /**
     * Rebuilds `globals.json` from memory, writing only entries that still have a definition.
     */
    private static void saveGlobals() {
        JsonObject root = new JsonObject();
        JsonObject values = new JsonObject();
        for (Map.Entry<String, Object> entry : GLOBAL_VALUES.entrySet()) {
            ServerVariable variable = DEFINITIONS.get(normalize(entry.getKey()));
            if (variable == null) {
                continue;
            }
            values.add(entry.getKey(), serializeValue(variable, entry.getValue()));
        }
        root.add("variables", values);
        writeJson(GLOBALS_FILE, root);
    }

    /**
     * Rewrites one player's file from memory; an unknown key writes nothing.
     */
    private static void savePlayer(String playerKey) {
        Map<String, Object> values = PLAYER_VALUES.get(playerKey);
        if (values == null) {
            return;
        }

        JsonObject root = new JsonObject();
        JsonObject variables = new JsonObject();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            ServerVariable variable = DEFINITIONS.get(normalize(entry.getKey()));
            if (variable == null) {
                continue;
            }
            variables.add(entry.getKey(), serializeValue(variable, entry.getValue()));
        }
        root.add("variables", variables);
        writeJson(PLAYERS_DIR.resolve(playerKey + ".json"), root);
    }

    /**
     * Copies a values file that could not be read to the same name with ".broken" added, since the
     * next save of its values writes over it.
     */
    private static void keepUnreadable(Path path, Exception error) {
        System.err.println("[ConditionsMod] Failed to read " + path.getFileName() + ", kept as "
                + path.getFileName() + ".broken: " + error.getMessage());
        try {
            Files.copy(path, path.resolveSibling(path.getFileName() + ".broken"), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ignored) {
        }
    }

    /**
     * Write failures are ignored. The in-memory value stays changed even if its file was not
     * written.
     */
    private static void writeJson(Path path, JsonObject root) {
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(root));
        } catch (IOException ignored) {
        }
    }

    /**
     * Central write path: it stores a copy of the new value, saves the affected file, then fires
     * the change events. The map is updated before events fire, so listeners that read through
     * this class see the new value.
     */
    private static void writeValue(ServerVariable variable, Object newValue, String playerName, class_3222 eventPlayer, MinecraftServer server)
            throws VariableOperationException {
        if (variable.getVariableType().isPlayerScoped()) {
            // Validates and normalizes the name. For example, " Steve " becomes "steve", and a
            // name that would leave the players folder throws before anything changes.
            String key = requirePlayerName(playerName);
            Map<String, Object> playerMap = PLAYER_VALUES.computeIfAbsent(key, ignored -> new LinkedHashMap<>());
            // The old value is resolved like a read, so a player with no stored entry reports the
            // initial value as the old value.
            Object oldValue = resolveStoredValue(variable, playerMap.get(variable.getName()));
            Object cloned = cloneValue(newValue);
            playerMap.put(variable.getName(), cloned);
            savePlayer(key);
            // The server comes from `server` or else from the event player's `method_5682()`. The
            // event's player is looked up by `playerName` and may be null.
            fireChangeEvent(variable, oldValue, cloned, resolveOnlinePlayer(server != null ? server : (eventPlayer != null ? eventPlayer.method_5682() : null), playerName),
                    server != null ? server : (eventPlayer != null ? eventPlayer.method_5682() : null));
            return;
        }

        Object oldValue = resolveStoredValue(variable, GLOBAL_VALUES.get(variable.getName()));
        Object cloned = cloneValue(newValue);
        GLOBAL_VALUES.put(variable.getName(), cloned);
        saveGlobals();
        // Global changes carry no player in the event.
        fireChangeEvent(variable, oldValue, cloned, null, server != null ? server : (eventPlayer != null ? eventPlayer.method_5682() : null));
    }

    /**
     * Fires nothing when the old and new values are equal; lists are compared element by element.
     * A real change fires two events: one built on the internal definition and one on the
     * `SvrApiBridge` form.
     */
    private static void fireChangeEvent(ServerVariable variable, Object oldValue, Object newValue, class_3222 player, MinecraftServer server) {
        if (Objects.equals(oldValue, newValue)) {
            return;
        }

        SvrVariable apiVariable = SvrApiBridge.toApiVariable(variable);
        switch (variable.getValueType()) {
            case TEXT -> {
                // Text events never receive null; a missing value becomes "".
                String oldText = oldValue != null ? oldValue.toString() : "";
                String newText = newValue != null ? newValue.toString() : "";
                CustomEventDispatcher.fire(new StringVariableChangeEvent(variable, player, oldText, newText), server);
                CustomEventDispatcher.fire(new SvrStringVariableChangeEvent(apiVariable, player, oldText, newText), server);
            }
            case INTEGER -> {
                Integer oldInteger = (Integer) oldValue;
                Integer newInteger = (Integer) newValue;
                CustomEventDispatcher.fire(new IntegerVariableChangeEvent(variable, player, oldInteger, newInteger), server);
                CustomEventDispatcher.fire(new SvrIntegerVariableChangeEvent(apiVariable, player, oldInteger, newInteger), server);
            }
            case DOUBLE -> {
                Double oldDouble = (Double) oldValue;
                Double newDouble = (Double) newValue;
                CustomEventDispatcher.fire(new DoubleVariableChangeEvent(variable, player, oldDouble, newDouble), server);
                CustomEventDispatcher.fire(new SvrDoubleVariableChangeEvent(apiVariable, player, oldDouble, newDouble), server);
            }
            case LIST -> {
                List<String> oldList = castList(oldValue);
                List<String> newList = castList(newValue);
                CustomEventDispatcher.fire(new ListVariableChangeEvent(variable, player, oldList, newList), server);
                CustomEventDispatcher.fire(new SvrListVariableChangeEvent(apiVariable, player, oldList, newList), server);
            }
        }
    }

    /**
     * Returns null when there is no server or name. Otherwise it asks `method_3760()` for
     * `method_14566(playerName)`, and that result, which may also be null, becomes the event's
     * player.
     */
    private static class_3222 resolveOnlinePlayer(MinecraftServer server, String playerName) {
        if (server == null || playerName == null || playerName.isBlank()) {
            return null;
        }
        return server.method_3760().method_14566(playerName);
    }

    /**
     * A blank name or a player with no entry reads as the initial value; no entry is created by
     * reading.
     */
    private static Object resolvePlayerValue(ServerVariable variable, String playerName) {
        if (playerName == null || playerName.isBlank()) {
            return variable.getInitialValue();
        }

        Map<String, Object> playerMap = PLAYER_VALUES.get(normalizePlayer(playerName));
        return resolveStoredValue(variable, playerMap != null ? playerMap.get(variable.getName()) : null);
    }

    /**
     * The stored value is copied, so a stored list is returned as a separate immutable copy.
     */
    private static Object resolveStoredValue(ServerVariable variable, Object stored) {
        return stored != null ? cloneValue(stored) : variable.getInitialValue();
    }

    /**
     * Chooses player or global storage by scope, as `getValue` does. The result is always an
     * immutable list, and it is empty when the value is not a list.
     */
    private static List<String> getList(ServerVariable variable, String playerName) {
        return castList(variable.getVariableType().isPlayerScoped()
                ? resolvePlayerValue(variable, playerName)
                : resolveStoredValue(variable, GLOBAL_VALUES.get(variable.getName())));
    }

    /**
     * A value that cannot be parsed falls back to the initial value instead of failing the file.
     * DOUBLE values also pass the rules: for example, 1.23456 with max_decimals 2 loads as 1.23,
     * and a value outside min/max without manage_out_of_range loads as the initial value.
     */
    private static Object parseStoredValue(ServerVariable variable, JsonElement value) {
        try {
            return switch (variable.getValueType()) {
                case TEXT -> value.getAsString();
                case INTEGER -> value.getAsInt();
                case DOUBLE -> applyScalarRules(variable, value.getAsDouble(), true);
                case LIST -> parseList(value);
            };
        } catch (Exception ignored) {
            return variable.getInitialValue();
        }
    }

    /**
     * The casts expect values stored with the types that `parseStoredValue` and `applyScalarRules`
     * produce.
     */
    private static JsonElement serializeValue(ServerVariable variable, Object value) {
        return switch (variable.getValueType()) {
            case TEXT -> GSON.toJsonTree(value.toString());
            case INTEGER -> GSON.toJsonTree((Integer) value);
            case DOUBLE -> GSON.toJsonTree((Double) value);
            case LIST -> {
                JsonArray array = new JsonArray();
                for (String entry : castList(value)) {
                    array.add(entry);
                }
                yield array;
            }
        };
    }

    /**
     * Unlike `parseStoredValue`, a bad value here throws, which drops the whole definition.
     */
    private static Object parseInitialValue(ValueType valueType, JsonElement element) throws VariableOperationException {
        if (element == null || element.isJsonNull()) {
            // A missing or null initial_value reads as the one a created definition gets.
            element = defaultInitialValue(valueType);
        }

        try {
            return switch (valueType) {
                case TEXT -> element.getAsString();
                case INTEGER -> element.getAsInt();
                case DOUBLE -> element.getAsDouble();
                case LIST -> parseList(element);
            };
        } catch (Exception e) {
            throw new VariableOperationException("Invalid initial_value for " + valueType + ".");
        }
    }

    /**
     * The initial_value a created definition gets: an empty string, 0, 0.0 or an empty list.
     */
    private static JsonElement defaultInitialValue(ValueType valueType) {
        return switch (valueType) {
            case TEXT -> new JsonPrimitive("");
            case INTEGER -> new JsonPrimitive(0);
            case DOUBLE -> new JsonPrimitive(0.0d);
            case LIST -> new JsonArray();
        };
    }

    /**
     * A non-array gives an empty list. Each element is read with `getAsString`, so [1, true]
     * becomes ["1","true"], while an object element throws.
     */
    private static List<String> parseList(JsonElement element) {
        List<String> values = new ArrayList<>();
        if (element == null || !element.isJsonArray()) {
            return List.of();
        }

        for (JsonElement entry : element.getAsJsonArray()) {
            values.add(entry.getAsString());
        }
        return List.copyOf(values);
    }

    /**
     * Splits each entry at the first ";" only, and trims both parts. For example, "red;Bright Red"
     * maps red→Bright Red, "blue" maps blue→blue, "a;b;c" maps a→b;c, and ";x" is skipped for its
     * empty key.
     */
    private static Map<String, String> parsePossibleValues(JsonObject json) {
        Map<String, String> values = new LinkedHashMap<>();
        if (!json.has("possible_values") || !json.get("possible_values").isJsonArray()) {
            return values;
        }

        // entries are "key" or "key;display"
        for (JsonElement element : json.getAsJsonArray("possible_values")) {
            String raw = element.getAsString();
            String[] split = raw.split(";", 2);
            String key = split[0].trim();
            String display = split.length > 1 ? split[1].trim() : key;
            if (!key.isEmpty()) {
                values.put(key, display);
            }
        }
        return values;
    }

    /**
     * Without a `limitations` object, every limit is null and manage_out_of_range is false, so no
     * limit applies. Min and max are read as doubles even for INTEGER variables.
     */
    private static VariableLimitations parseLimitations(JsonObject json) {
        if (!json.has("limitations") || !json.get("limitations").isJsonObject()) {
            return new VariableLimitations(null, null, false, null, null);
        }

        JsonObject limitations = json.getAsJsonObject("limitations");
        return new VariableLimitations(
                limitations.has("min_value") ? limitations.get("min_value").getAsDouble() : null,
                limitations.has("max_value") ? limitations.get("max_value").getAsDouble() : null,
                limitations.has("manage_out_of_range") && limitations.get("manage_out_of_range").getAsBoolean(),
                limitations.has("max_characters") ? limitations.get("max_characters").getAsInt() : null,
                limitations.has("max_decimals") ? limitations.get("max_decimals").getAsInt() : null
        );
    }

    /**
     * `applyScalarRules` is called only for its exceptions. A clamped or rounded result is
     * discarded, so the initial value is kept as written.
     */
    private static void validateInitialValue(ServerVariable variable) throws VariableOperationException {
        if (variable.getValueType() == ValueType.LIST) {
            for (String entry : castList(variable.getInitialValue())) {
                validateListValue(variable, entry);
            }
            return;
        }

        applyScalarRules(variable, variable.getInitialValue(), false);
    }

    /**
     * Number text is parsed with `Integer.parseInt` or `Double.parseDouble`. For example, "5.0" is
     * invalid for an INTEGER, and a parse error becomes a `VariableOperationException`.
     */
    private static Object parseScalarValue(ServerVariable variable, String rawValue) throws VariableOperationException {
        try {
            return switch (variable.getValueType()) {
                case TEXT -> applyScalarRules(variable, rawValue, false);
                case INTEGER -> applyScalarRules(variable, Integer.parseInt(rawValue), false);
                case DOUBLE -> applyScalarRules(variable, Double.parseDouble(rawValue), false);
                case LIST -> throw new VariableOperationException("Use /cd svr list for LIST variables.");
            };
        } catch (NumberFormatException e) {
            throw new VariableOperationException("Invalid value for " + variable.getValueType() + ".");
        }
    }

    /**
     * Parses the amount of an add or reduce as the variable's number type; the variable's rules
     * apply to the result, not to the amount.
     */
    private static Number parseAmount(ServerVariable variable, String rawValue) throws VariableOperationException {
        try {
            if (variable.getValueType() == ValueType.INTEGER) {
                return Integer.parseInt(rawValue);
            }
            return Double.parseDouble(rawValue);
        } catch (NumberFormatException e) {
            throw new VariableOperationException("Invalid value for " + variable.getValueType() + ".");
        }
    }

    /**
     * Checks a value against the definition and returns the value to store. With `convertNumber`
     * true, any `Number` is converted to the variable's type; with false, the value is cast
     * directly and must already be an `Integer` or `Double`.
     */
    private static Object applyScalarRules(ServerVariable variable, Object rawValue, boolean convertNumber)
            throws VariableOperationException {
        return switch (variable.getValueType()) {
            case TEXT -> applyTextRules(variable, String.valueOf(rawValue));
            case INTEGER -> applyIntegerRules(variable, convertNumber ? ((Number) rawValue).intValue() : (Integer) rawValue);
            case DOUBLE -> applyDoubleRules(variable, convertNumber ? ((Number) rawValue).doubleValue() : (Double) rawValue);
            case LIST -> cloneValue(rawValue);
        };
    }

    /**
     * Rejects text that is too long before checking it against the possible values; the text is
     * never trimmed or cut.
     */
    private static String applyTextRules(ServerVariable variable, String value) throws VariableOperationException {
        VariableLimitations limitations = variable.getLimitations();
        if (limitations.getMaxCharacters() != null && value.length() > limitations.getMaxCharacters()) {
            throw new VariableOperationException("Text exceeds max_characters for " + variable.getName() + ".");
        }

        validatePossibleValue(variable, value);
        return value;
    }

    /**
     * Clamping works in doubles, and the result is rounded back to an int. For example, -3 with
     * min 0.5 and manage_out_of_range becomes 0.5 and then rounds to 1. Possible values are
     * matched against the decimal text, such as "1".
     */
    private static Integer applyIntegerRules(ServerVariable variable, int value) throws VariableOperationException {
        double validated = clampNumber(variable, value);
        int finalValue = (int) Math.round(validated);
        validatePossibleValue(variable, String.valueOf(finalValue));
        return finalValue;
    }

    /**
     * Clamps first and then rounds half-up to max_decimals. For example, 1.005 with 2 decimals
     * becomes 1.01, because `BigDecimal.valueOf` works from the double's shortest decimal text.
     */
    private static Double applyDoubleRules(ServerVariable variable, double value) throws VariableOperationException {
        double validated = clampNumber(variable, value);
        Integer maxDecimals = variable.getLimitations().getMaxDecimals();
        if (maxDecimals != null) {
            validated = BigDecimal.valueOf(validated)
                    .setScale(maxDecimals, RoundingMode.HALF_UP)
                    .doubleValue();
        }
        // Possible values are matched against the stripped text. For example, 2.50 is checked as
        // "2.5", so a key written as "2.50" would never match.
        validatePossibleValue(variable, formatDouble(validated));
        return validated;
    }

    /**
     * Values inside the range, or with no limits set, are returned unchanged. Outside the range,
     * the call throws unless manage_out_of_range is set. For example, with min 0 and max 10, 12
     * becomes 10 and -1 becomes 0.
     */
    private static double clampNumber(ServerVariable variable, double value) throws VariableOperationException {
        VariableLimitations limitations = variable.getLimitations();
        Double min = limitations.getMinValue();
        Double max = limitations.getMaxValue();
        boolean outOfRange = (min != null && value < min) || (max != null && value > max);
        if (!outOfRange) {
            return value;
        }

        if (!limitations.isManageOutOfRange()) {
            throw new VariableOperationException("Value is outside min/max limits for " + variable.getName() + ".");
        }

        double clamped = value;
        if (min != null && clamped < min) {
            clamped = min;
        }
        if (max != null && clamped > max) {
            clamped = max;
        }
        return clamped;
    }

    /**
     * List elements get only the possible-values check; max_characters and min/max do not apply to
     * them.
     */
    private static String validateListValue(ServerVariable variable, String value) throws VariableOperationException {
        validatePossibleValue(variable, value);
        return value;
    }

    /**
     * An empty possible-values map allows any value. Otherwise the key must match exactly, with
     * case, not the display text.
     */
    private static void validatePossibleValue(ServerVariable variable, String value) throws VariableOperationException {
        if (!variable.getPossibleValues().isEmpty() && !variable.getPossibleValues().containsKey(value)) {
            throw new VariableOperationException("Value is not allowed for " + variable.getName() + ".");
        }
    }

    private static void ensureNotList(ServerVariable variable, String message) throws VariableOperationException {
        if (variable.getValueType() == ValueType.LIST) {
            throw new VariableOperationException(message);
        }
    }

    private static void ensureList(ServerVariable variable) throws VariableOperationException {
        if (variable.getValueType() != ValueType.LIST) {
            throw new VariableOperationException("This variable is not a LIST.");
        }
    }

    private static void ensureNumeric(ServerVariable variable, String operation) throws VariableOperationException {
        if (!variable.getValueType().isNumeric()) {
            throw new VariableOperationException("You can only " + operation + " INTEGER or DOUBLE variables.");
        }
    }

    /**
     * Lookup is case-insensitive, while the error message shows the name as given.
     */
    private static ServerVariable requireDefinition(String name) throws VariableOperationException {
        ServerVariable variable = DEFINITIONS.get(normalize(name));
        if (variable == null) {
            throw new VariableOperationException("Variable not found: " + name);
        }
        return variable;
    }

    /**
     * Any JSON primitive is accepted and read as text, so a number or boolean `name` is turned
     * into its string form.
     */
    private static String requireString(JsonObject json, String key) throws VariableOperationException {
        if (!json.has(key) || !json.get(key).isJsonPrimitive()) {
            throw new VariableOperationException("Missing '" + key + "' in svr definition.");
        }
        return json.get(key).getAsString();
    }

    /**
     * Produces the `PLAYER_VALUES` key and file stem; a blank name throws instead of falling back.
     */
    private static String requirePlayerName(String playerName) throws VariableOperationException {
        if (playerName == null || playerName.isBlank()) {
            throw new VariableOperationException("A player is required for this PLAYER variable.");
        }
        String key = normalizePlayer(playerName);
        if (!isInsideDirectory(PLAYERS_DIR, PLAYERS_DIR.resolve(key + ".json"))) {
            throw new VariableOperationException("Invalid player name: " + playerName);
        }
        return key;
    }

    /**
     * Both paths are made absolute and normalized before the prefix test, so "a/../b" style names
     * are judged by where they really land. The folder itself does not count as inside.
     */
    private static boolean isInsideDirectory(Path baseDir, Path file) {
        Path base = baseDir.toAbsolutePath().normalize();
        Path resolved = file.toAbsolutePath().normalize();
        return resolved.startsWith(base) && !resolved.equals(base);
    }

    /**
     * For example, "  Coins " becomes "coins", and null becomes "". `Locale.ROOT` keeps the
     * lower-casing the same on every system locale.
     */
    private static String normalize(String value) {
        return value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
    }

    private static String normalizePlayer(String playerName) {
        return normalize(playerName);
    }

    @SuppressWarnings("unchecked")
    private static List<String> castList(Object value) {
        // `List.copyOf` returns an immutable list and throws on null elements. Any non-list,
        // including null, gives an empty list.
        if (value instanceof List<?> list) {
            return List.copyOf((List<String>) list);
        }
        return List.of();
    }

    /**
     * Only lists need copying; the other stored values are `String`, `Integer` or `Double`, which
     * cannot be changed.
     */
    private static Object cloneValue(Object value) {
        if (value instanceof List<?> list) {
            return castList(list);
        }
        return value;
    }

    /**
     * Lists are joined with ", ", and doubles use `formatDouble`. Null gives "", and other values
     * use `toString`.
     */
    private static String stringifyValue(Object value, ServerVariable variable) {
        if (variable.getValueType() == ValueType.LIST) {
            return String.join(", ", castList(value));
        }

        if (variable.getValueType() == ValueType.DOUBLE && value instanceof Double d) {
            return formatDouble(d);
        }

        return value != null ? value.toString() : "";
    }

    /**
     * For a list, each element is passed through `getDisplayValue` on its own before joining.
     */
    private static String displayValue(Object value, ServerVariable variable) {
        if (variable.getValueType() == ValueType.LIST) {
            return castList(value).stream()
                    .map(variable::getDisplayValue)
                    .collect(Collectors.joining(", "));
        }

        return variable.getDisplayValue(stringifyValue(value, variable));
    }

    /**
     * Drops trailing zeros and avoids exponent notation. For example, 2.50 gives "2.5" and 100.0
     * gives "100".
     */
    private static String formatDouble(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

}
