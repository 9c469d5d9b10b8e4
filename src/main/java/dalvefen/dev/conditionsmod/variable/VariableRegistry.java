/*
 * Turns a variable key, the text between percent signs, into a string for one event by reading a
 * VariableContext. The static block fills VARS with fixed keys. resolve() tries VARS first, then a
 * fixed order of regex families: arguments, lore lines, statistics, the block below the player,
 * cooldowns, random numbers, and then Server Variables via resolveServerVariable. A last lookup
 * reads the context's extra values, and if all of these fail the key is returned wrapped in
 * percent signs. Fixed keys come first, so register() can shadow any pattern family by adding an
 * exact key.
 */
package dalvefen.dev.conditionsmod.variable;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3468;
import net.minecraft.class_7923;
import net.minecraft.class_9280;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

import dalvefen.dev.conditionsmod.servervariables.ServerVariableManager;
import dalvefen.dev.conditionsmod.util.CooldownManager;

/**
 * Resolves all {@code %variable%} tokens found in condition arguments.
 *
 * <h2>Player variables (ALWAYS from the event's player)</h2>
 * <ul>
 *   <li>{@code %player%} / {@code %player_name%} – executor player name</li>
 *   <li>{@code %player_uuid%} – executor player UUID</li>
 *   <li>{@code %player_x%} / {@code %player_y%} / {@code %player_z%} – executor position</li>
 *   <li>{@code %player_world%} – executor dimension</li>
 *   <li>{@code %player_health%} / {@code %player_max_health%}</li>
 *   <li>{@code %player_food%}</li>
 *   <li>{@code %player_gamemode%}</li>
 *   <li>{@code %player_ping%}</li>
 *   <li>{@code %player_op%} – "true"/"false" if the player is server operator (level 2+)</li>
 *   <li>{@code %player_permission%} – numeric permission level (0-4)</li>
 * </ul>
 *
 * <h2>Argument variables</h2>
 * <ul>
 *   <li>{@code %arg_<N>%} – Nth argument (1-based) from the context's command arguments.</li>
 * </ul>
 *
 * <h2>Command / Item-lore-line variables</h2>
 * <ul>
 *   <li>{@code %command%} – full command string as typed</li>
 *   <li>{@code %main_command%} – command root without the leading slash</li>
 *   <li>{@code %command_args%} – command arguments joined with spaces</li>
 *   <li>{@code %args_length%} – count of {@code %command_args%} values</li>
 *   <li>{@code %item_lore_line_<N>%} – lore line (1-based) from the item in context</li>
 * </ul>
 *
 * <h2>Victim variables (killed entity)</h2>
 * <ul>
 *   <li>{@code %victim%} – entity type path in uppercase</li>
 *   <li>{@code %victim_name%} – entity display name</li>
 *   <li>{@code %victim_type%} – entity type id (namespaced)</li>
 *   <li>{@code %victim_block_x%} / {@code %victim_block_y%} / {@code %victim_block_z%}</li>
 *   <li>{@code %victim_block_world%}</li>
 *   <li>{@code %victim_uuid%}</li>
 *   <li>{@code %victim_health%}</li>
 *   <li>{@code %killer_name%} – the player who killed (same as %player_name%)</li>
 * </ul>
 *
 * <h2>Entity-in-context variables (entity event, e.g. killer/killed/damaged)</h2>
 * <ul>
 *   <li>{@code %entity%} – entity type id</li>
 *   <li>{@code %entity_name%}, {@code %entity_x/y/z%}, {@code %entity_world%}</li>
 *   <li>{@code %entity_uuid%}</li>
 *   <li>{@code %entity_tags%} – comma-separated list of scoreboard tags</li>
 * </ul>
 *
 * <h2>Item variables</h2>
 * <ul>
 *   <li>{@code %item%} – item registry id</li>
 *   <li>{@code %item_name%} – item display name</li>
 *   <li>{@code %item_amount%} / {@code %item_count%} – stack size</li>
 *   <li>{@code %item_durability%} – remaining durability</li>
 *   <li>{@code %item_lore%} – item lore (newline-joined)</li>
 *   <li>{@code %item_custom_model_data%} – custom model data</li>
 * </ul>
 *
 * <h2>Block variables</h2>
 * <ul>
 *   <li>{@code %block%} – block registry id</li>
 *   <li>{@code %block_x%} / {@code %block_y%} / {@code %block_z%}</li>
 *   <li>{@code %block_world%}</li>
 * </ul>
 *
 * <h2>Extra / unknown</h2>
 * <ul>
 *   <li>{@code %message%} – the "message" extra value</li>
 *   <li>{@code %statistic_name%} – the "statistic_name" extra value</li>
 *   <li>{@code %<any key>%} – looked up in {@link VariableContext#getExtra(String)}</li>
 *   <li>{@code %servervariables_*%} / {@code %svr_*%} – global and player-scoped Server Variables
 *       (e.g. {@code %svr_globalvalue_MyVar%}, {@code %svr_value_PlayerKills%})</li>
 * </ul>
 *
 * <h2>Inline random (generated at resolve time)</h2>
 * <ul>
 *   <li>{@code %random_<min>_<max>%} – uniform random integer between min and max (inclusive)
 *       generated fresh each time the expression is evaluated.
 *       Example: {@code %random_1_100%} → a random number from 1 to 100.</li>
 * </ul>
 */
public class VariableRegistry {

    /**
     * Exact-key table. A LinkedHashMap keeps the order in which keys were registered, but
     * resolve() only uses get(). Putting the same key twice keeps the last resolver.
     */
    private static final Map<String, Function<VariableContext, String>> VARS = new LinkedHashMap<>();

    /**
     * Both bounds are plain digit runs, so a minus sign never matches and min and max are never
     * negative.
     */
    private static final Pattern RANDOM_PATTERN  = Pattern.compile("random_(\\d+)_(\\d+)");
    private static final Pattern ARG_PATTERN     = Pattern.compile("arg_(\\d+)");
    /**
     * These patterns are used with matches(), so the whole key must fit. Because of that,
     * "item_lore_line_2x" falls through to the later steps.
     */
    private static final Pattern LORE_LINE_PATTERN = Pattern.compile("item_lore_line_(\\d+)");

    // Cooldown variables (player cooldown system)
    private static final Pattern COOLDOWN_PATTERN     = Pattern.compile("player_on_cooldown_(.+)");
    /**
     * (.+) captures everything after the prefix as the cooldown id, including further underscores.
     */
    private static final Pattern COOLDOWN_REM_PATTERN = Pattern.compile("player_cooldown_remaining_(.+)");
    private static final Pattern STATISTIC_PATTERN    = Pattern.compile("statistic_(.+)");
    /**
     * Only non-negative offsets can match here, because the group is digits only.
     */
    private static final Pattern PLAYER_BLOCK_BELOW_PATTERN = Pattern.compile("playerblock_below_(\\d+)");

    // servervariables_* and svr_* placeholder families
    private static final String SVR_PREFIX = "(?:svr|servervariables)";
    /**
     * SVR_PREFIX lets each Server Variable pattern accept both the short prefix svr and the long
     * prefix servervariables. For example, svr_globalvalue_X and servervariables_globalvalue_X
     * both capture X.
     */
    private static final Pattern SVAR_GLOBAL_VALUE_PATTERN = Pattern.compile(SVR_PREFIX + "_globalvalue_(.+)");
    private static final Pattern SVAR_VALUE_PATTERN = Pattern.compile(SVR_PREFIX + "_value_(.+)");
    private static final Pattern SVAR_GLOBAL_DISPLAY_PATTERN = Pattern.compile(SVR_PREFIX + "_globaldisplay_(.+)");
    private static final Pattern SVAR_DISPLAY_PATTERN = Pattern.compile(SVR_PREFIX + "_display_(.+)");
    /**
     * ([^:]+) stops at the first colon. So in "svr_value_otherplayer_Bob:Kills", group 1 is "Bob"
     * and group 2 is "Kills".
     */
    private static final Pattern SVAR_OTHER_VALUE_PATTERN = Pattern.compile(SVR_PREFIX + "_value_otherplayer_([^:]+):(.+)");
    private static final Pattern SVAR_OTHER_DISPLAY_PATTERN = Pattern.compile(SVR_PREFIX + "_display_otherplayer_([^:]+):(.+)");
    private static final Pattern SVAR_INITIAL_PATTERN = Pattern.compile(SVR_PREFIX + "_initial_value_(.+)");
    /**
     * The digit group is the list index and comes before the variable name. For example,
     * svr_list_globalvalue_3_Queue gives index "3" and name "Queue".
     */
    private static final Pattern SVAR_LIST_GLOBAL_VALUE_PATTERN = Pattern.compile(SVR_PREFIX + "_list_globalvalue_(\\d+)_(.+)");
    private static final Pattern SVAR_LIST_VALUE_PATTERN = Pattern.compile(SVR_PREFIX + "_list_value_(\\d+)_(.+)");
    private static final Pattern SVAR_LIST_GLOBAL_DISPLAY_PATTERN = Pattern.compile(SVR_PREFIX + "_list_globaldisplay_(\\d+)_(.+)");
    private static final Pattern SVAR_LIST_DISPLAY_PATTERN = Pattern.compile(SVR_PREFIX + "_list_display_(\\d+)_(.+)");
    private static final Pattern SVAR_LIST_GLOBAL_LENGTH_PATTERN = Pattern.compile(SVR_PREFIX + "_list_globallength_(.+)");
    private static final Pattern SVAR_LIST_LENGTH_PATTERN = Pattern.compile(SVR_PREFIX + "_list_length_(.+)");
    private static final Pattern SVAR_LIST_GLOBAL_CONTAINS_PATTERN = Pattern.compile(SVR_PREFIX + "_list_globalcontains_([^:]+):(.+)");
    private static final Pattern SVAR_LIST_CONTAINS_PATTERN = Pattern.compile(SVR_PREFIX + "_list_contains_([^:]+):(.+)");
    private static final Pattern SVAR_LIST_GLOBAL_VALUES_PATTERN = Pattern.compile(SVR_PREFIX + "_list_globalvalues_(.+)");
    private static final Pattern SVAR_LIST_VALUES_PATTERN = Pattern.compile(SVR_PREFIX + "_list_values_(.+)");

    static {
        // --- Player variables ---
        register("player",                ctx -> ctx.getPlayer() != null ? ctx.getPlayer().method_5477().getString() : "");
        // %player% and %player_name% use the same expression, so they always give the same text.
        // Like most player entries, they give "" when the context has no player.
        register("player_name",           ctx -> ctx.getPlayer() != null ? ctx.getPlayer().method_5477().getString() : "");
        // Casting to int truncates toward zero. A coordinate of -3.7 gives "-3" here, while the
        // victim_block_* entries floor it to "-4".
        register("player_x",             ctx -> ctx.getPlayer() != null ? String.valueOf((int) ctx.getPlayer().method_23317()) : "");
        register("player_y",             ctx -> ctx.getPlayer() != null ? String.valueOf((int) ctx.getPlayer().method_23318()) : "");
        register("player_z",             ctx -> ctx.getPlayer() != null ? String.valueOf((int) ctx.getPlayer().method_23321()) : "");
        register("player_world",         ctx -> ctx.getPlayer() != null
                ? ctx.getPlayer().method_51469().method_27983().method_29177().toString() : "");
        register("player_health",        ctx -> ctx.getPlayer() != null
                ? String.valueOf((int) ctx.getPlayer().method_6032()) : "");
        register("player_max_health",    ctx -> ctx.getPlayer() != null
                ? String.valueOf((int) ctx.getPlayer().method_6063()) : "");
        register("player_food",          ctx -> ctx.getPlayer() != null
                ? String.valueOf(ctx.getPlayer().method_7344().method_7586()) : "");
        register("player_gamemode",      ctx -> ctx.getPlayer() != null
                ? ctx.getPlayer().field_13974.method_14257().method_8381() : "");
        register("player_ping",          ctx -> ctx.getPlayer() != null
                ? String.valueOf(ctx.getPlayer().field_13987.method_52405()) : "");
        register("player_uuid",          ctx -> ctx.getPlayer() != null ? ctx.getPlayer().method_5845() : "");
        // Unlike most player entries, this one yields "false" rather than "" when there is no
        // player. The same holds for the two is_* entries below.
        register("player_op",            ctx -> ctx.getPlayer() != null && ctx.getPlayer().method_5687(2) ? "true" : "false");
        // Tries levels from 4 down to 1 and returns the first one for which method_5687(i) is
        // true. A player who passes only 1 and 2 gives "2". If no level passes, or there is no
        // player, the result is "0".
        register("player_permission",    ctx -> {
            if (ctx.getPlayer() == null) return "0";
            for (int i = 4; i >= 1; i--) {
                if (ctx.getPlayer().method_5687(i)) return String.valueOf(i);
            }
            return "0";
        });
        register("player_is_sneaking",   ctx -> ctx.getPlayer() != null && ctx.getPlayer().method_5715() ? "true" : "false");
        register("player_is_flying",     ctx -> ctx.getPlayer() != null && ctx.getPlayer().method_31549().field_7479 ? "true" : "false");

        // --- Command variables ---
        register("command",               VariableContext::getCommand);
        // Needs a non-null command string, because isEmpty() is called on it directly. It removes
        // one leading slash and keeps the text before the first space. "/give Bob diamond" gives
        // "give", "spawn" gives "spawn", and "/" gives "".
        register("main_command",         ctx -> {
            String cmd = ctx.getCommand();
            if (cmd.isEmpty()) return "";
            String noSlash = cmd.startsWith("/") ? cmd.substring(1) : cmd;
            int space = noSlash.indexOf(' ');
            return space == -1 ? noSlash : noSlash.substring(0, space);
        });
        // Joins with single spaces. An empty array is handled on its own but would join to ""
        // anyway.
        register("command_args",         ctx -> {
            String[] args = ctx.getCommandArgs();
            return args.length == 0 ? "" : String.join(" ", args);
        });
        // Counts the array length, so "/tp" with no arguments gives "0".
        register("args_length",          ctx -> String.valueOf(ctx.getCommandArgs().length));

        // --- Block variables ---
        register("block",                ctx -> ctx.getBlock() != null
                ? class_7923.field_41175.method_10221(ctx.getBlock()).toString() : "");
        // The coordinates need only a block position in the context; the block itself may be null.
        register("block_x",              ctx -> ctx.getBlockPos() != null
                ? String.valueOf(ctx.getBlockPos().method_10263()) : "");
        register("block_y",              ctx -> ctx.getBlockPos() != null
                ? String.valueOf(ctx.getBlockPos().method_10264()) : "");
        register("block_z",              ctx -> ctx.getBlockPos() != null
                ? String.valueOf(ctx.getBlockPos().method_10260()) : "");
        // Delegates, because the world comes from the player rather than from the block position,
        // with a fallback to an extra value.
        register("block_world",          VariableRegistry::resolveBlockWorld);

        // --- Item variables ---
        register("item",                 ctx -> (ctx.getItem() != null && !ctx.getItem().method_7960())
                ? class_7923.field_41178.method_10221(ctx.getItem().method_7909()).toString() : "minecraft:air");
        // An empty stack counts as no item: %item% gives "minecraft:air" and %item_name% gives
        // "Air". A custom-name component, if present, takes priority over method_7964().
        register("item_name",            ctx -> {
            if (ctx.getItem() == null || ctx.getItem().method_7960()) return "Air";
            class_2561 custom = ctx.getItem().method_57824(class_9334.field_49631);
            return custom != null ? custom.getString() : ctx.getItem().method_7964().getString();
        });
        // Checks only for null, not for an empty stack, so an empty stack reports whatever
        // method_7947() returns. %item_count% is an exact alias.
        register("item_amount",          ctx -> ctx.getItem() != null
                ? String.valueOf(ctx.getItem().method_7947()) : "0");
        register("item_count",           ctx -> ctx.getItem() != null
                ? String.valueOf(ctx.getItem().method_7947()) : "0");
        // Returns max minus damage. A max of 250 with damage 10 gives "240".
        register("item_durability",      ctx -> {
            if (ctx.getItem() == null) return "0";
            int max = ctx.getItem().method_7936();
            int damage = ctx.getItem().method_7919();
            return String.valueOf(max - damage);
        });
        // Lore lines are joined with "\n" and no trailing newline. One line gives that line alone,
        // and no lore component gives "".
        register("item_lore",            ctx -> {
            if (ctx.getItem() == null) return "";
            class_9290 lore = ctx.getItem().method_57824(class_9334.field_49632);
            if (lore == null || lore.comp_2400().isEmpty()) return "";
            return lore.comp_2400().stream()
                    .map(class_2561::getString)
                    .reduce((a, b) -> a + "\n" + b).orElse("");
        });
        // Turns the component's comp_2382() value into a string with String.valueOf. If the
        // component is absent the result is "", not "0".
        register("item_custom_model_data", ctx -> {
            if (ctx.getItem() == null) return "";
            class_9280 customModelData = ctx.getItem().method_57824(class_9334.field_49637);
            return customModelData != null ? String.valueOf(customModelData.comp_2382()) : "";
        });

        // --- Killed-entity (victim) variables ---
        register("victim",       ctx -> {
            // Uses Locale.ROOT for uppercasing, so the output does not change with the server's
            // default locale.
            class_1309 victim = ctx.getKilledEntity();
            if (victim == null) return "";
            return class_7923.field_41177.method_10221(victim.method_5864()).method_12832().toUpperCase(Locale.ROOT);
        });
        register("victim_name",  ctx -> ctx.getKilledEntity() != null
                ? ctx.getKilledEntity().method_5477().getString() : "");
        register("victim_type",  ctx -> ctx.getKilledEntity() != null
                ? class_7923.field_41177.method_10221(ctx.getKilledEntity().method_5864()).toString() : "");
        // Floors before the int cast, so negative coordinates round down. -0.5 becomes "-1".
        register("victim_block_x",  ctx -> ctx.getKilledEntity() != null
                ? String.valueOf((int) Math.floor(ctx.getKilledEntity().method_23317())) : "");
        register("victim_block_y",  ctx -> ctx.getKilledEntity() != null
                ? String.valueOf((int) Math.floor(ctx.getKilledEntity().method_23318())) : "");
        register("victim_block_z",  ctx -> ctx.getKilledEntity() != null
                ? String.valueOf((int) Math.floor(ctx.getKilledEntity().method_23321())) : "");
        register("victim_block_world", ctx -> ctx.getKilledEntity() != null
            ? ctx.getKilledEntity().method_37908().method_27983().method_29177().toString() : "");
        register("victim_uuid",  ctx -> ctx.getKilledEntity() != null
                ? ctx.getKilledEntity().method_5845() : "");
        // Like the item counts, this gives "0" rather than "" when there is no killed entity.
        register("victim_health",  ctx -> ctx.getKilledEntity() != null
                ? String.valueOf((int) ctx.getKilledEntity().method_6032()) : "0");
        // Reads the context player, not the killed entity, so it equals %player_name%.
        register("killer_name", ctx -> ctx.getPlayer() != null
                ? ctx.getPlayer().method_5477().getString() : "");

        // --- Generic entity variables ---
        register("entity",        ctx -> ctx.getEntity() != null
                ? class_7923.field_41177.method_10221(ctx.getEntity().method_5864()).toString() : "");
        register("entity_name",   ctx -> ctx.getEntity() != null ? ctx.getEntity().method_5477().getString() : "");
        // The entity coordinates truncate with a cast like the player ones, so -0.5 gives "0".
        register("entity_x",      ctx -> ctx.getEntity() != null
                ? String.valueOf((int) ctx.getEntity().method_23317()) : "");
        register("entity_y",      ctx -> ctx.getEntity() != null
                ? String.valueOf((int) ctx.getEntity().method_23318()) : "");
        register("entity_z",      ctx -> ctx.getEntity() != null
                ? String.valueOf((int) ctx.getEntity().method_23321()) : "");
        register("entity_world",  ctx -> ctx.getEntity() != null
                ? ctx.getEntity().method_37908().method_27983().method_29177().toString() : "");
        register("entity_uuid",   ctx -> ctx.getEntity() != null ? ctx.getEntity().method_5845() : "");
        // Tags are joined with a bare comma and no spaces. No tags gives "".
        register("entity_tags",   ctx -> ctx.getEntity() != null
                ? String.join(",", ctx.getEntity().method_5752()) : "");

        // --- Misc ---
        register("message",              ctx -> ctx.getExtra("message"));
        // Registering these two keys returns getExtra's value directly, even when it is empty.
        // Without them, an empty extra would fall through resolve() and come back as the raw
        // "%message%".
        register("statistic_name",       ctx -> ctx.getExtra("statistic_name"));
    }

    // ===== Public API =====

    public static void register(String key, Function<VariableContext, String> resolver) {
        // Replaces any resolver already stored under the key. Exact keys beat every pattern
        // family, so registering "arg_1" would hide the argument lookup for index 1.
        VARS.put(key, resolver);
    }

    /**
     * Resolves a single variable key (without % signs).
     * Priority: built-in → arg_N → item_lore_line_N → statistic_X → playerblock_below_N
     * → cooldown variables → random_X_Y → server variables → extra context.
     * Returns the raw {@code %key%} string if nothing resolves (so callers can see it).
     */
    public static String resolve(String key, VariableContext ctx) {
        // An exact match wins and returns at once. For example, "statistic_name" never reaches
        // STATISTIC_PATTERN.
        Function<VariableContext, String> fn = VARS.get(key);
        if (fn != null) return fn.apply(ctx);

        // arg_N  (1-based)
        Matcher argMatcher = ARG_PATTERN.matcher(key);
        // If the digits overflow an int, the exception is swallowed and resolution continues with
        // the later steps instead of returning "".
        if (argMatcher.matches()) {
            try {
                int index = Integer.parseInt(argMatcher.group(1));
                String[] args = ctx.getCommandArgs();
                // Converts the 1-based index to 0-based. With args ["a","b"], arg_2 gives "b",
                // while arg_0 and arg_3 give "".
                return (index > 0 && index <= args.length) ? args[index - 1] : "";
            } catch (NumberFormatException ignored) {}
        }

        // item_lore_line_N  (1-based)
        Matcher loreMatcher = LORE_LINE_PATTERN.matcher(key);
        // Without an item in the context this family is skipped entirely, so the key can still
        // resolve through the extra values or come back raw.
        if (loreMatcher.matches() && ctx.getItem() != null) {
            try {
                // Converts to 0-based: item_lore_line_1 reads index 0, and item_lore_line_0
                // becomes -1, which the range check turns into "".
                int line = Integer.parseInt(loreMatcher.group(1)) - 1;
                class_9290 lore = ctx.getItem().method_57824(class_9334.field_49632);
                if (lore == null || line < 0 || line >= lore.comp_2400().size()) return "";
                return lore.comp_2400().get(line).getString();
            } catch (NumberFormatException ignored) { return ""; }
        }

        // statistic_<name>
        Matcher statisticMatcher = STATISTIC_PATTERN.matcher(key);
        // This family needs a player, as do the block-below and cooldown families. With no player,
        // the key falls through to the later steps.
        if (statisticMatcher.matches() && ctx.getPlayer() != null) {
            return resolveStatistic(statisticMatcher.group(1), ctx);
        }

        // The catch covers only int overflow of the digit group, and in that case it returns "".
        Matcher belowMatcher = PLAYER_BLOCK_BELOW_PATTERN.matcher(key);
        if (belowMatcher.matches() && ctx.getPlayer() != null) {
            try {
                int offset = Integer.parseInt(belowMatcher.group(1));
                return resolvePlayerBlockBelow(ctx, offset);
            } catch (NumberFormatException ignored) {
                return "";
            }
        }

        // player_on_cooldown_<id>
        Matcher cooldownMatcher = COOLDOWN_PATTERN.matcher(key);
        // Passes the player's method_5667() value and the captured id to CooldownManager, then
        // maps its boolean to "true" or "false".
        if (cooldownMatcher.matches() && ctx.getPlayer() != null) {
            return CooldownManager.isOnCooldown(
                    ctx.getPlayer().method_5667(), cooldownMatcher.group(1)) ? "true" : "false";
        }

        // player_cooldown_remaining_<id>
        Matcher cooldownRemMatcher = COOLDOWN_REM_PATTERN.matcher(key);
        // Whatever getRemainingSeconds returns is turned into text with String.valueOf.
        if (cooldownRemMatcher.matches() && ctx.getPlayer() != null) {
            return String.valueOf(CooldownManager.getRemainingSeconds(
                    ctx.getPlayer().method_5667(), cooldownRemMatcher.group(1)));
        }

        // random_<min>_<max>  →  generate a fresh random integer each call
        Matcher randomMatcher = RANDOM_PATTERN.matcher(key);
        // nextInt's upper bound is exclusive, so max + 1 makes max reachable. random_1_6 gives 1
        // to 6, and random_5_5 always gives "5".
        if (randomMatcher.matches()) {
            try {
                int min = Integer.parseInt(randomMatcher.group(1));
                int max = Integer.parseInt(randomMatcher.group(2));
                // When max is below min, no number is drawn. For example, random_9_2 falls through
                // to the Server Variable and extra-value steps.
                if (max >= min) {
                    return String.valueOf(ThreadLocalRandom.current().nextInt(min, max + 1));
                }
            } catch (NumberFormatException ignored) {}
        }

        // Server Variables placeholders:
        // %servervariables_*% and %svr_*%
        String svarValue = resolveServerVariable(key, ctx);
        // A null means either that no Server Variable pattern matched or that the manager itself
        // returned null. In both cases the key moves on to the extra lookup.
        if (svarValue != null) {
            return svarValue;
        }

        // Extra context (message, custom data, etc.)
        String extra = ctx.getExtra(key);
        // An empty extra value counts as not found.
        if (!extra.isEmpty()) return extra;

        // Returns the token unchanged: an unknown key "foo" comes back as "%foo%".
        return "%" + key + "%";
    }

    /**
     * Checks each Server Variable pattern in turn and returns the first match's manager result, or
     * null when none matches. Global forms pass null, or no player, as the owner. Player forms
     * pass either the context player object or the %player_name% string, depending on the manager
     * method. The order matters where one pattern is a special case of another.
     */
    private static String resolveServerVariable(String key, VariableContext ctx) {
        Matcher matcher = SVAR_GLOBAL_VALUE_PATTERN.matcher(key);
        if (matcher.matches()) {
            return ServerVariableManager.getGlobalValue(matcher.group(1));
        }

        // The otherplayer forms must be tested before SVAR_VALUE_PATTERN and SVAR_DISPLAY_PATTERN,
        // because those would also match the longer key. If the key has no colon,
        // "svr_value_otherplayer_X" falls to the plain value pattern with the name
        // "otherplayer_X".
        matcher = SVAR_OTHER_VALUE_PATTERN.matcher(key);
        if (matcher.matches()) {
            return ServerVariableManager.getPlayerValue(matcher.group(2), matcher.group(1));
        }

        matcher = SVAR_OTHER_DISPLAY_PATTERN.matcher(key);
        if (matcher.matches()) {
            return ServerVariableManager.getPlayerDisplay(matcher.group(2), matcher.group(1));
        }

        // Passes the player object, which may be null, rather than a name string.
        matcher = SVAR_VALUE_PATTERN.matcher(key);
        if (matcher.matches()) {
            return ServerVariableManager.getPlayerValue(matcher.group(1), ctx.getPlayer());
        }

        matcher = SVAR_GLOBAL_DISPLAY_PATTERN.matcher(key);
        if (matcher.matches()) {
            return ServerVariableManager.getGlobalDisplay(matcher.group(1));
        }

        matcher = SVAR_DISPLAY_PATTERN.matcher(key);
        if (matcher.matches()) {
            return ServerVariableManager.getPlayerDisplay(matcher.group(1), ctx.getPlayer());
        }

        // Uses the name only; no player is involved.
        matcher = SVAR_INITIAL_PATTERN.matcher(key);
        if (matcher.matches()) {
            return ServerVariableManager.getInitialValue(matcher.group(1));
        }

        // The index is passed as written, with no shift, so svr_list_globalvalue_0_Q asks for
        // index 0. This differs from arg_N and item_lore_line_N, which are 1-based.
        matcher = SVAR_LIST_GLOBAL_VALUE_PATTERN.matcher(key);
        if (matcher.matches()) {
            return ServerVariableManager.getListValue(matcher.group(2), parseZeroBasedIndex(matcher.group(1)), null);
        }

        matcher = SVAR_LIST_VALUE_PATTERN.matcher(key);
        if (matcher.matches()) {
            // Player-scoped list lookups pass the same string %player_name% yields, or null when
            // there is no player.
            return ServerVariableManager.getListValue(matcher.group(2), parseZeroBasedIndex(matcher.group(1)),
                    ctx.getPlayer() != null ? ctx.getPlayer().method_5477().getString() : null);
        }

        matcher = SVAR_LIST_GLOBAL_DISPLAY_PATTERN.matcher(key);
        if (matcher.matches()) {
            return ServerVariableManager.getListDisplay(matcher.group(2), parseZeroBasedIndex(matcher.group(1)), null);
        }

        matcher = SVAR_LIST_DISPLAY_PATTERN.matcher(key);
        if (matcher.matches()) {
            return ServerVariableManager.getListDisplay(matcher.group(2), parseZeroBasedIndex(matcher.group(1)),
                    ctx.getPlayer() != null ? ctx.getPlayer().method_5477().getString() : null);
        }

        // The length and values families capture the whole remainder as the name, with no index.
        matcher = SVAR_LIST_GLOBAL_LENGTH_PATTERN.matcher(key);
        if (matcher.matches()) {
            return ServerVariableManager.getListLength(matcher.group(1), null);
        }

        matcher = SVAR_LIST_LENGTH_PATTERN.matcher(key);
        if (matcher.matches()) {
            return ServerVariableManager.getListLength(matcher.group(1),
                    ctx.getPlayer() != null ? ctx.getPlayer().method_5477().getString() : null);
        }

        // Group 1 is the list name and group 2 the value to look for. Everything after the first
        // colon, including later colons, belongs to the value.
        matcher = SVAR_LIST_GLOBAL_CONTAINS_PATTERN.matcher(key);
        if (matcher.matches()) {
            return ServerVariableManager.listContains(matcher.group(1), null, matcher.group(2));
        }

        matcher = SVAR_LIST_CONTAINS_PATTERN.matcher(key);
        if (matcher.matches()) {
            return ServerVariableManager.listContains(matcher.group(1),
                    ctx.getPlayer() != null ? ctx.getPlayer().method_5477().getString() : null, matcher.group(2));
        }

        // Because "values_" differs from "value_" followed by digits, this never collides with the
        // indexed list patterns above.
        matcher = SVAR_LIST_GLOBAL_VALUES_PATTERN.matcher(key);
        if (matcher.matches()) {
            return ServerVariableManager.getListValues(matcher.group(1), null);
        }

        matcher = SVAR_LIST_VALUES_PATTERN.matcher(key);
        if (matcher.matches()) {
            return ServerVariableManager.getListValues(matcher.group(1),
                    ctx.getPlayer() != null ? ctx.getPlayer().method_5477().getString() : null);
        }

        // Returning null rather than "" lets resolve() tell a non-match apart from an empty
        // result.
        return null;
    }

    /**
     * The input is always a run of digits from the patterns, so the only failure is int overflow,
     * which becomes -1.
     */
    private static int parseZeroBasedIndex(String raw) {
        try {
            return Integer.parseInt(raw);
        } catch (NumberFormatException ignored) {
            return -1;
        }
    }

    /**
     * Reads one player statistic, passing class_3468.field_15419 and a stat id to method_15024.
     * Three short names map to fixed fields, and any other name is parsed as an identifier. A
     * missing player or a blank name gives "".
     */
    private static String resolveStatistic(String rawName, VariableContext ctx) {
        if (ctx.getPlayer() == null || rawName == null || rawName.isBlank()) {
            return "";
        }

        // Trims and lowercases, so "%statistic_ Deaths %" and "%statistic_deaths%" hit the same
        // case.
        String normalized = rawName.trim().toLowerCase(Locale.ROOT);
        return switch (normalized) {
            case "jump" -> String.valueOf(ctx.getPlayer().method_14248()
                    .method_15024(class_3468.field_15419, class_3468.field_15428));
            case "deaths" -> String.valueOf(ctx.getPlayer().method_14248()
                    .method_15024(class_3468.field_15419, class_3468.field_15421));
            case "player_kills" -> String.valueOf(ctx.getPlayer().method_14248()
                    .method_15024(class_3468.field_15419, class_3468.field_15404));
            default -> {
                // A name without a colon gets "minecraft:" in front. For example, "walk_one_cm"
                // becomes "minecraft:walk_one_cm", while "mymod:x" is used as is. A null parse
                // result yields "".
                class_2960 id = class_2960.method_12829(normalized.contains(":") ? normalized : "minecraft:" + normalized);
                yield id == null
                        ? ""
                        : String.valueOf(ctx.getPlayer().method_14248().method_15024(class_3468.field_15419, id));
            }
        };
    }

    /**
     * Reads the block at method_10087(offset + 1) from the player's method_24515() position in
     * method_51469(). It returns the uppercased method_12832() part of the block's registry id.
     */
    private static String resolvePlayerBlockBelow(VariableContext ctx, int offset) {
        if (ctx.getPlayer() == null) {
            return "";
        }

        // Clamps to at least 0. The pattern already rules out negatives, so this only guards
        // direct callers.
        int safeOffset = Math.max(0, offset);
        class_2338 blockPos = ctx.getPlayer().method_24515().method_10087(safeOffset + 1);
        // playerblock_below_0 passes 1 to method_10087, and playerblock_below_2 passes 3.
        return class_7923.field_41175.method_10221(ctx.getPlayer().method_51469().method_8320(blockPos).method_26204())
                .method_12832().toUpperCase(Locale.ROOT);
    }

    /**
     * Returns the player's world id only when a block position and a player are both present.
     * Otherwise it falls back to an extra value.
     */
    private static String resolveBlockWorld(VariableContext ctx) {
        if (ctx.getBlockPos() != null && ctx.getPlayer() != null) {
            return ctx.getPlayer().method_51469().method_27983().method_29177().toString();
        }
        // The null check turns a missing extra value into "". An empty extra also yields "", never
        // the raw token.
        String extra = ctx.getExtra("block_world");
        return extra != null ? extra : "";
    }
}
