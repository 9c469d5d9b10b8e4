/*
 * Builds the Brigadier command tree rooted at the cd literal and registers it on the given
 * dispatcher, with the whole tree behind one requires check on the root. Several branches work on
 * JSON files in the folder returned by ConfigManager.getConditionsFolder: create writes a fresh
 * template file, addto appends a template to a file's events array, and verify parses each file
 * and looks for type and name keys. Other branches act on the in-memory EventRegistry (list,
 * enable, disable, debug, call) or pass a VariableContext built from the command source to action
 * classes. The suggestion providers feed tab-completion from that same registry, folder and
 * EventType enum.
 */
package dalvefen.dev.conditionsmod.command;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.config.ConfigManager;
import dalvefen.dev.conditionsmod.config.EventTemplateManager;
import dalvefen.dev.conditionsmod.event.ConditionEvent;
import dalvefen.dev.conditionsmod.event.EventRegistry;
import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.servervariables.ServerVariableManager;
import dalvefen.dev.conditionsmod.util.DebugManager;

/**
 * Root command: /cd <subcommand>
 *
 *   reload
 *   create <category> <type> <name>
 *   addto  <file> <type> <name>
 *   list
 *   enable  <name>
 *   disable <name>
 *   debug   <name>
 *   verify
 *   hud     <text...>
 *   camera  reset [target...]
 *   key     reset [target...]
 *   key     off   [target...]
 *   call    <name>
 *   server variables subtree (see SVarCommand)
 */
public class CDCommand {

    /**
     * Shared pretty-printing Gson that addto uses both to parse the template and to rewrite the
     * target file, so files written there come out indented; verify builds its own plain Gson
     * because it only reads.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Tab-completion for the event-name argument of enable, disable, debug and call. It reads the
     * registry on each suggestion request, so names present after a reload are offered without
     * rebuilding the tree.
     */
    private static final SuggestionProvider<class_2168> SUGGEST_NAMES =
        (ctx, builder) -> {
            // Every registered event's name is offered, whether it is enabled or not; this lambda
            // does not filter by the text typed so far.
            EventRegistry.getAllEvents().forEach(e -> builder.suggest(e.getName()));
            return builder.buildFuture();
        };

    /**
     * Tab-completion for the addto file argument: it offers each .json file directly inside the
     * conditions folder, without the extension, because addto appends .json again when resolving
     * the path.
     */
    private static final SuggestionProvider<class_2168> SUGGEST_FILES =
        (ctx, builder) -> {
            File folder = ConfigManager.getConditionsFolder().toFile();
            // A missing folder gives an empty suggestion list rather than an error.
            if (folder.exists()) {
                // File.listFiles returns null when the path is not a directory or cannot be read,
                // hence the null check that follows.
                File[] files = folder.listFiles((dir, fileName) -> fileName.endsWith(".json"));
                if (files != null) {
                    // For example rules.json is offered as rules, which addto turns back into
                    // rules.json.
                    for (File f : files) builder.suggest(f.getName().replace(".json", ""));
                }
            }
            return builder.buildFuture();
        };

    /**
     * Returns a type suggester for one create branch, offering the id of each EventType whose
     * category equals the captured category. Each branch gets its own provider, so the player
     * branch never proposes block types.
     */
    private static SuggestionProvider<class_2168> suggestTypesForCategory(EventType.Category category) {
        return (ctx, builder) -> {
            for (EventType type : EventType.values()) {
                // UNKNOWN is skipped so it is never proposed as a creatable type.
                if (type == EventType.UNKNOWN) continue;
                if (type.getCategory() == category) builder.suggest(type.getId());
            }
            return builder.buildFuture();
        };
    }

    /**
     * Registers the whole cd tree in one dispatcher.register call. Each executes lambda returns 1
     * on success and 0 on failure, and Brigadier hands that number back as the command's result.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The requires predicate sits on the root literal, so it gates every subcommand below it,
        // including the subtree from SVarCommand.buildSubtree; no branch repeats the check.
        dispatcher.register(
        class_2170.method_9247("cd").requires(src -> src.method_9259(2))

            // ── Reload ───────────────────────────────────────────────────
            .then(class_2170.method_9247("reload").executes(ctx -> {
                // Server variables are reloaded first, then ConfigManager.reload gets the server
                // from the source. If either call throws, the lambda exits before the success
                // message is sent.
                ServerVariableManager.reload();
                ConfigManager.reload(ctx.getSource().method_9211());
                ctx.getSource().method_9226(() -> class_2561.method_43470("§aReload complete."), false);
                return 1;
            }))

            // ── Create ───────────────────────────────────────────────────
            .then(class_2170.method_9247("create")
                .then(buildCreateCategory(EventType.Category.PLAYER))
                .then(buildCreateCategory(EventType.Category.BLOCK))
                .then(buildCreateCategory(EventType.Category.ITEM))
                .then(buildCreateCategory(EventType.Category.ENTITY))
                .then(buildCreateCategory(EventType.Category.SERVER))
                .then(buildCreateCategory(EventType.Category.SERVER_VARIABLES))
                .then(buildCreateCategory(EventType.Category.CLIENT))
            )

            // ── Server variables tree ────────────────────────────────────
            .then(SVarCommand.buildSubtree())

            // ── Add to existing file ─────────────────────────────────────
            .then(class_2170.method_9247("addto")
                .then(class_2170.method_9244("file", StringArgumentType.string())
                    .suggests(SUGGEST_FILES)
                    .then(class_2170.method_9244("type", StringArgumentType.string())
                        .suggests((ctx, builder) -> {
                            // Unlike create, addto accepts a type from any category, so every
                            // non-UNKNOWN id is suggested here.
                            for (EventType t : EventType.values()) {
                                if (t != EventType.UNKNOWN) builder.suggest(t.getId());
                            }
                            return builder.buildFuture();
                        })
                        .then(class_2170.method_9244("name", StringArgumentType.string()).executes(ctx -> {
                            String fileName = StringArgumentType.getString(ctx, "file");
                            String type     = StringArgumentType.getString(ctx, "type");
                            String name     = StringArgumentType.getString(ctx, "name");
                            // The parsed type is compared with UNKNOWN to reject unrecognised text
                            // before any file is touched.
                            EventType eventType = EventType.fromString(type);
                            if (eventType == EventType.UNKNOWN) {
                                ctx.getSource().method_9213(class_2561.method_43470("§cUnknown type: " + type));
                                return 0;
                            }
                            // The file argument is resolved inside the conditions folder with
                            // .json appended, e.g. file mobs targets mobs.json there. A missing
                            // file is created below rather than rejected.
                            File file = ConfigManager.getConditionsFolder().resolve(fileName + ".json").toFile();
                            try {
                                // mkdirs makes sure the folder exists so the FileWriter below can
                                // create the file; its boolean result is not checked.
                                file.getParentFile().mkdirs();
                                // The template text for this type and name is parsed into a
                                // JsonObject, so a template that is not a JSON object fails here
                                // and reaches the catch.
                                JsonObject newEvent = GSON.fromJson(EventTemplateManager.getTemplate(eventType, name), JsonObject.class);
                                JsonObject root;
                                if (file.exists()) {
                                    try (var reader = new java.io.FileReader(file)) {
                                        // Gson returns null for an empty file, so the has call
                                        // below would then throw and the catch reports it as an
                                        // error.
                                        root = GSON.fromJson(reader, JsonObject.class);
                                    }
                                    // A single-event file is wrapped into an "events" array
                                    if (!root.has("events")) {
                                        JsonArray events = new JsonArray();
                                        // deepCopy keeps the whole original object, other
                                        // top-level keys included, as the first array element.
                                        // E.g. a file holding one event object becomes an object
                                        // whose events array contains it, and the new event is
                                        // then appended as element two.
                                        events.add(root.deepCopy());
                                        root = new JsonObject();
                                        root.add("events", events);
                                    }
                                } else {
                                    // With no file yet, the root starts with an empty events
                                    // array, so the new event becomes its only element.
                                    root = new JsonObject();
                                    root.add("events", new JsonArray());
                                }
                                // The event is appended, not merged. Adding the same name twice
                                // leaves two entries, because no duplicate check is made.
                                root.getAsJsonArray("events").add(newEvent);
                                // FileWriter truncates the file on open, so the previous content
                                // survives only through root, which is written back in full in
                                // pretty-printed form.
                                try (var writer = new java.io.FileWriter(file)) {
                                    GSON.toJson(root, writer);
                                }
                                ctx.getSource().method_9226(() ->
                                    class_2561.method_43470("§aAdded §f" + name + " §a(" + type + ") to §f" + fileName + ".json"), false);
                                return 1;
                            } catch (Exception e) {
                                // Any exception from reading, parsing or writing ends here: its
                                // message goes to the sender and the command returns 0.
                                ctx.getSource().method_9213(class_2561.method_43470("§cError: " + e.getMessage()));
                                return 0;
                            }
                        }))
                    )
                )
            )

            // ── List ─────────────────────────────────────────────────────
            .then(class_2170.method_9247("list").executes(ctx -> {
                // Reads the registry's current collection. An empty one gets a single notice and
                // still counts as success.
                Collection<ConditionEvent> events = EventRegistry.getAllEvents();
                if (events.isEmpty()) {
                    ctx.getSource().method_9226(() -> class_2561.method_43470("§eNo events loaded."), false);
                    return 1;
                }
                ctx.getSource().method_9226(() ->
                    class_2561.method_43470("§eLoaded events §7(" + events.size() + ")§e:"), false);
                events.forEach(event -> {
                    // Each line shows a green check or red cross for the enabled flag, then the
                    // name and the bracketed type id. An arrow with the main command follows only
                    // when getMainCommand is non-null, e.g. an enabled event named boom with no
                    // main command prints a check, boom and its id.
                    String status = event.isEnabled() ? "§a✔" : "§c✘";
                    String cmd    = event.getMainCommand() != null ? " §8→ §7" + event.getMainCommand() : "";
                    ctx.getSource().method_9226(() ->
                        class_2561.method_43470("  " + status + " §f" + event.getName() +
                            " §8[§7" + event.getType().getId() + "§8]" + cmd), false);
                });
                return 1;
            }))

            // ── Enable / Disable ─────────────────────────────────────────
            .then(class_2170.method_9247("enable").then(class_2170.method_9244("name", StringArgumentType.string())
                .suggests(SUGGEST_NAMES).executes(ctx -> {
                    String name = StringArgumentType.getString(ctx, "name");
                    // setEnabled reports whether an event of that name was found. That result
                    // picks both the message and the 0 or 1 returned.
                    boolean found = EventRegistry.setEnabled(name, true);
                    if (found) ctx.getSource().method_9226(() -> class_2561.method_43470("§aEnabled: " + name), false);
                    else       ctx.getSource().method_9213(class_2561.method_43470("§cNot found: " + name));
                    return found ? 1 : 0;
                })))

            .then(class_2170.method_9247("disable").then(class_2170.method_9244("name", StringArgumentType.string())
                .suggests(SUGGEST_NAMES).executes(ctx -> {
                    String name = StringArgumentType.getString(ctx, "name");
                    boolean found = EventRegistry.setEnabled(name, false);
                    if (found) ctx.getSource().method_9226(() -> class_2561.method_43470("§cDisabled: " + name), false);
                    else       ctx.getSource().method_9213(class_2561.method_43470("§cNot found: " + name));
                    return found ? 1 : 0;
                })))

            // ── Debug ────────────────────────────────────────────────────
            .then(class_2170.method_9247("debug").then(class_2170.method_9244("name", StringArgumentType.string())
                .suggests(SUGGEST_NAMES).executes(ctx -> {
                    // Debug reports are bound to a player, so a source that yields no player is
                    // refused before the name is checked.
                    class_3222 player = ctx.getSource().method_44023();
                    if (player == null) {
                        ctx.getSource().method_9213(class_2561.method_43470("§cOnly players can use this command."));
                        return 0;
                    }
                    String name = StringArgumentType.getString(ctx, "name");
                    // The name is checked against the registry first, so toggle is only called for
                    // a name that getByName finds.
                    if (EventRegistry.getByName(name).isEmpty()) {
                        ctx.getSource().method_9213(class_2561.method_43470("§cEvent not found: " + name));
                        return 0;
                    }
                    // toggle flips the debug subscription for this name and player and returns the
                    // new state: true means listening now, false means it was switched off.
                    boolean enabled = DebugManager.toggle(name, player);
                    if (enabled) ctx.getSource().method_9226(() ->
                        class_2561.method_43470("§a[Debug] §fListening to event: §e" + name + "\n§7Every time it fires you will see a debug report."), false);
                    else ctx.getSource().method_9226(() ->
                        class_2561.method_43470("§c[Debug] §fStopped debugging: §e" + name), false);
                    return 1;
                })))

            // ── Verify ───────────────────────────────────────────────────
            .then(class_2170.method_9247("verify").executes(ctx -> {
                // verify only reads the files and never touches EventRegistry, so it can check the
                // files before a reload.
                File folder = ConfigManager.getConditionsFolder().toFile();
                if (!folder.exists()) {
                    ctx.getSource().method_9213(class_2561.method_43470("§cFolder 'conditions' not found."));
                    return 0;
                }
                // Only .json files directly inside the folder are checked, the same set
                // SUGGEST_FILES offers.
                File[] files = folder.listFiles((dir, fileName) -> fileName.endsWith(".json"));
                if (files == null || files.length == 0) {
                    ctx.getSource().method_9226(() -> class_2561.method_43470("§eNo JSON files found."), false);
                    return 1;
                }
                List<String> errors = new ArrayList<>();
                // ok counts files that parsed, even when their key checks added errors. It lives
                // in an array and is copied to okCount below because lambdas can capture only
                // effectively final locals.
                int[] ok = {0};
                for (File file : files) {
                    try (var reader = new java.io.FileReader(file)) {
                        // Gson returns null for an empty file; that case is turned into an
                        // exception so the file is counted as an error, not as OK.
                        JsonObject json = new Gson().fromJson(reader, JsonObject.class);
                        if (json == null) throw new Exception("Empty or invalid JSON");
                        // Two layouts are accepted, the same two addto can produce or read: a root
                        // with an events array, or a single event object at the root.
                        if (json.has("events")) {
                            int i = 0;
                            // getAsJsonArray throws if events exists but is not an array. The
                            // catch below then reports the whole file as one error.
                            for (JsonElement el : json.getAsJsonArray("events")) {
                                // i is raised before use, so events are numbered from 1, e.g. the
                                // third element is reported as event #3.
                                i++;
                                // A non-object element gets one error and is skipped, so
                                // missing-key errors are not also listed for it.
                                if (!el.isJsonObject()) { errors.add("§c" + file.getName() + " §7→ event #" + i + " is not an object"); continue; }
                                JsonObject ev = el.getAsJsonObject();
                                if (!ev.has("type")) errors.add("§c" + file.getName() + " §7→ event #" + i + " missing 'type'");
                                if (!ev.has("name")) errors.add("§c" + file.getName() + " §7→ event #" + i + " missing 'name'");
                            }
                        } else {
                            if (!json.has("type")) errors.add("§c" + file.getName() + " §7→ missing 'type'");
                            if (!json.has("name")) errors.add("§c" + file.getName() + " §7→ missing 'name'");
                        }
                        // Reached whenever parsing succeeded. A file can therefore count as OK and
                        // still add errors, e.g. one valid file plus one file missing name reports
                        // 2 files, 2 OK and 1 error.
                        ok[0]++;
                    } catch (Exception e) {
                        errors.add("§c" + file.getName() + " §7→ §4" + e.getMessage());
                    }
                }
                int total = files.length, okCount = ok[0];
                ctx.getSource().method_9226(() ->
                    class_2561.method_43470("§eVerified §f" + total + " §efile(s) — §a" + okCount + " OK§e, §c" + errors.size() + " error(s)"), false);
                errors.forEach(err ->
                    ctx.getSource().method_9226(() -> class_2561.method_43470("  " + err), false));
                // Returning 0 when any error was found lets the result count signal failure to
                // whatever runs the command.
                return errors.isEmpty() ? 1 : 0;
            }))

            // ── HUD command ──────────────────────────────────────────────
            .then(class_2170.method_9247("hud")
                .then(class_2170.method_9244("argumento", StringArgumentType.greedyString())
                    .executes(ctx -> {
                        // The HUD is shown to the executing player; this branch has no target
                        // form, so a source without a player is refused.
                        var player = ctx.getSource().method_44023();
                        if (player == null) {
                            ctx.getSource().method_9213(class_2561.method_43470("§cSolo jugadores pueden usar este comando."));
                            return 0;
                        }
                        String arg = StringArgumentType.getString(ctx, "argumento");
                        // Only the player is put into the context; unlike the camera and key
                        // branches, no server is set.
                        var vCtx = dalvefen.dev.conditionsmod.variable.VariableContext.builder()
                            .player(player).build();
                        // The whole greedy argument, semicolons included, is passed to
                        // ShowHudAction, which does its own parsing.
                        new dalvefen.dev.conditionsmod.action.impl.ShowHudAction().execute(arg, vCtx);
                        ctx.getSource().method_9226(() ->
                            class_2561.method_43470("§7[HUD] §fMostrando: §e" + arg.split(";")[0]), false);
                        return 1;
                    })
                )
            )

            // ── Camera reset command ─────────────────────────────────────
            .then(class_2170.method_9247("camera")
                .then(class_2170.method_9247("reset")
                    .executes(ctx -> {
                        // Without a target the reset applies to the executing player, so a source
                        // with no player must use the target form.
                        var player = ctx.getSource().method_44023();
                        if (player == null) {
                            ctx.getSource().method_9213(class_2561.method_43470("§cConsole must specify a target."));
                            return 0;
                        }
                        var vCtx = dalvefen.dev.conditionsmod.variable.VariableContext.builder()
                            .player(player)
                            .server(ctx.getSource().method_9211())
                            .build();
                        // The self form passes an empty string as the argument; CameraResetAction
                        // works from the player and server in the context.
                        new dalvefen.dev.conditionsmod.action.impl.CameraResetAction().execute("", vCtx);
                        ctx.getSource().method_9226(() ->
                            class_2561.method_43470("§aCamera reset for §f" + player.method_5477().getString()), false);
                        return 1;
                    })
                    .then(class_2170.method_9244("target", StringArgumentType.greedyString())
                        .executes(ctx -> {
                            // In the target form the player slot is filled from the source and may
                            // be null, as the null check in the self form shows. The target text
                            // is passed on unparsed for the action to resolve.
                            String target = StringArgumentType.getString(ctx, "target");
                            var vCtx = dalvefen.dev.conditionsmod.variable.VariableContext.builder()
                                .player(ctx.getSource().method_44023())
                                .server(ctx.getSource().method_9211())
                                .build();
                            new dalvefen.dev.conditionsmod.action.impl.CameraResetAction().execute(target, vCtx);
                            // The message only echoes the target text; it does not confirm that
                            // anything matched it.
                            ctx.getSource().method_9226(() ->
                                class_2561.method_43470("§aCamera reset sent to §f" + target), false);
                            return 1;
                        })
                    )
                )
            )

            // ── Key reset command ────────────────────────────────────────
            .then(class_2170.method_9247("key")
                .then(class_2170.method_9247("reset")
                    .executes(ctx -> {
                        // Same self-only rule as camera reset: with no player and no target there
                        // is nothing to reset.
                        var player = ctx.getSource().method_44023();
                        if (player == null) {
                            ctx.getSource().method_9213(class_2561.method_43470("§cConsole must specify a target."));
                            return 0;
                        }
                        var vCtx = dalvefen.dev.conditionsmod.variable.VariableContext.builder()
                            .player(player)
                            .server(ctx.getSource().method_9211())
                            .build();
                        // The empty argument asks KeyResetAction to act on the player in the
                        // context.
                        new dalvefen.dev.conditionsmod.action.impl.KeyResetAction().execute("", vCtx);
                        ctx.getSource().method_9226(() ->
                            class_2561.method_43470("§aKey blocks reset for §f" + player.method_5477().getString()), false);
                        return 1;
                    })
                    .then(class_2170.method_9244("target", StringArgumentType.greedyString())
                        .executes(ctx -> {
                            // As with camera, the target text goes to the action unchanged, and
                            // the context's player may be null.
                            String target = StringArgumentType.getString(ctx, "target");
                            var vCtx = dalvefen.dev.conditionsmod.variable.VariableContext.builder()
                                .player(ctx.getSource().method_44023())
                                .server(ctx.getSource().method_9211())
                                .build();
                            new dalvefen.dev.conditionsmod.action.impl.KeyResetAction().execute(target, vCtx);
                            ctx.getSource().method_9226(() ->
                                class_2561.method_43470("§aKey reset sent to §f" + target), false);
                            return 1;
                        })
                    )
                )
                .then(class_2170.method_9247("off")
                    .executes(ctx -> {
                        // off makes the same KeyResetAction calls and sends the same messages as
                        // reset, so both words behave identically in this code.
                        var player = ctx.getSource().method_44023();
                        if (player == null) {
                            ctx.getSource().method_9213(class_2561.method_43470("§cConsole must specify a target."));
                            return 0;
                        }
                        var vCtx = dalvefen.dev.conditionsmod.variable.VariableContext.builder()
                            .player(player)
                            .server(ctx.getSource().method_9211())
                            .build();
                        new dalvefen.dev.conditionsmod.action.impl.KeyResetAction().execute("", vCtx);
                        ctx.getSource().method_9226(() ->
                            class_2561.method_43470("§aKey blocks reset for §f" + player.method_5477().getString()), false);
                        return 1;
                    })
                    .then(class_2170.method_9244("target", StringArgumentType.greedyString())
                        .executes(ctx -> {
                            // Same target handling as key reset with a target: raw text to the
                            // action and a possibly null player.
                            String target = StringArgumentType.getString(ctx, "target");
                            var vCtx = dalvefen.dev.conditionsmod.variable.VariableContext.builder()
                                .player(ctx.getSource().method_44023())
                                .server(ctx.getSource().method_9211())
                                .build();
                            new dalvefen.dev.conditionsmod.action.impl.KeyResetAction().execute(target, vCtx);
                            ctx.getSource().method_9226(() ->
                                class_2561.method_43470("§aKey reset sent to §f" + target), false);
                            return 1;
                        })
                    )
                )
            )

            // ── Call ─────────────────────────────────────────────────────
            .then(class_2170.method_9247("call").then(class_2170.method_9244("name", StringArgumentType.string())
                .suggests(SUGGEST_NAMES).executes(ctx -> {
                    String name = StringArgumentType.getString(ctx, "name");
                    // getByName gives an Optional; an empty one means no registered event has that
                    // name.
                    var opt = EventRegistry.getByName(name);
                    if (opt.isEmpty()) {
                        ctx.getSource().method_9213(class_2561.method_43470("§cNot found: " + name));
                        return 0;
                    }
                    // The context carries the source's player, possibly null for a non-player
                    // source, and the server, so the event runs without a triggering game action.
                    var vCtx = dalvefen.dev.conditionsmod.variable.VariableContext.builder()
                        .player(ctx.getSource().method_44023())
                        .server(ctx.getSource().method_9211())
                        .build();
                    // No isEnabled check is made here; whether a disabled event still runs is up
                    // to EventInvoker.invoke.
                    dalvefen.dev.conditionsmod.event.EventInvoker.invoke(opt.get(), vCtx);
                    ctx.getSource().method_9226(() -> class_2561.method_43470("§aCalled: " + name), false);
                    return 1;
                })))
        );
    }

    /**
     * Builds one create branch: the literal is the category's display text, followed by type and
     * name arguments. The type must parse to a known EventType and belong to this category,
     * because suggestions are only hints and any string can be typed, e.g. a block type typed
     * under the player branch is rejected.
     */
    private static LiteralArgumentBuilder<class_2168> buildCreateCategory(EventType.Category category) {
        return class_2170.method_9247(category.getDisplay())
            .then(class_2170.method_9244("type", StringArgumentType.string())
                .suggests(suggestTypesForCategory(category))
                .then(class_2170.method_9244("name", StringArgumentType.string())
                    .executes(ctx -> {
                        String type = StringArgumentType.getString(ctx, "type");
                        String name = StringArgumentType.getString(ctx, "name");
                        EventType eventType = EventType.fromString(type);
                        if (eventType == EventType.UNKNOWN) {
                            ctx.getSource().method_9213(class_2561.method_43470("§cUnknown type: " + type));
                            return 0;
                        }
                        if (eventType.getCategory() != category) {
                            ctx.getSource().method_9213(class_2561.method_43470(
                                "§cEvent '" + type + "' does not belong to category " + category.getDisplay()));
                            return 0;
                        }
                        // Unlike addto, each created event gets its own file named after the
                        // event, e.g. name spawn writes spawn.json. An existing file is never
                        // overwritten.
                        File file = ConfigManager.getConditionsFolder().resolve(name + ".json").toFile();
                        if (file.exists()) {
                            ctx.getSource().method_9213(class_2561.method_43470("§cEvent already exists: " + name));
                            return 0;
                        }
                        try {
                            file.getParentFile().mkdirs();
                            try (var writer = new java.io.FileWriter(file)) {
                                // The template text is written as it is, not parsed, so whatever
                                // formatting EventTemplateManager produced is kept.
                                writer.write(EventTemplateManager.getTemplate(eventType, name));
                            }
                            // The full path is shown to the sender. Nothing in this branch adds
                            // the event to EventRegistry; it only writes the file.
                            String created = ConfigManager.getConditionsFolder().resolve(name + ".json").toString();
                            ctx.getSource().method_9226(() -> class_2561.method_43470("§aCreated: " + created), false);
                            return 1;
                        } catch (Exception e) {
                            ctx.getSource().method_9213(class_2561.method_43470("§cError: " + e.getMessage()));
                            return 0;
                        }
                    })
                )
            );
    }

}
