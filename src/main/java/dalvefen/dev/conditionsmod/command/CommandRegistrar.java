package dalvefen.dev.conditionsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import dalvefen.dev.conditionsmod.Conditionsmod;
import dalvefen.dev.conditionsmod.action.ActionExecutor;
import dalvefen.dev.conditionsmod.condition.ConditionEvaluator;
import dalvefen.dev.conditionsmod.event.CommandArgument;
import dalvefen.dev.conditionsmod.event.ConditionEvent;
import dalvefen.dev.conditionsmod.event.EventInvoker;
import dalvefen.dev.conditionsmod.event.EventRegistry;
import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

/**
 * Registers conditionsmod-owned Brigadier commands at runtime.
 *
 * reloadAll() removes the previously registered nodes, registers fresh ones
 * from the current events and re-sends the command tree to every connected
 * player so tab-completion refreshes without a restart.
 *
 * ── Permission ───────────────────────────────────────────────────────────────
 *  Dynamic commands are registered WITHOUT .requires() — every player can execute.
 *  Condition evaluation is handled entirely by ConditionEvaluator at runtime.
 */
public class CommandRegistrar {

    private static MinecraftServer server;

    /**
     * cmd names currently registered as conditionsmod-owned Brigadier nodes.
     * Tracked so clearDynamicCommands() only removes our own nodes.
     */
    private static final Set<String> registeredCmds = new LinkedHashSet<>();

    // ── Init ──────────────────────────────────────────────────────────────────

    /** Stores the server used by reloadAll(). */
    public static void setServer(MinecraftServer s) {
        server = s;
    }

    // ── Initial registration ──────────────────────────────────────────────────

    /**
     * Registers all PLAYER_COMMAND events into a Brigadier dispatcher.
     * Does NOT re-send the command tree to players — that is done by reloadAll().
     */
    public static void registerAll(CommandDispatcher<class_2168> dispatcher) {
        for (ConditionEvent event : EventRegistry.getAllEvents()) {
            if (event.getType() == EventType.PLAYER_COMMAND && event.getMainCommand() != null) {
                registerCommand(dispatcher, event);
            }
        }
    }

    // ── Live reload ───────────────────────────────────────────────────────────

    /**
     * Full reload: re-registers all command nodes, then sends the updated
     * command tree to connected players so they get an updated tab-completion tree.
     * Does nothing until setServer() has been called.
     */
    public static void reloadAll() {
        // Both the dispatcher and the player list come from the server, so without setServer()
        // there is nothing to reload.
        if (server == null) return;

        // Each reload resolves the dispatcher from the live server, so nodes are always removed
        // from and added to the same tree that executes commands.
        CommandDispatcher<class_2168> dispatcher =
                server.method_3734().method_9235();

        // 1. Remove all our previously registered command nodes
        clearDynamicCommands(dispatcher);

        // 2. Register fresh nodes from the current events
        registerAll(dispatcher);

        // 3. Push updated command tree to all connected clients (live tab-completion)
        server.method_3760().method_14571().forEach(
                p -> server.method_3760().method_14576(p)
        );
    }

    // ── Internal registration ─────────────────────────────────────────────────

    private static void registerCommand(CommandDispatcher<class_2168> dispatcher,
                                        ConditionEvent event) {
        // The slash is stripped because Brigadier literal names are matched without it.
        String cmdName = stripSlash(event.getMainCommand());

        LiteralArgumentBuilder<class_2168> root =
            class_2170.method_9247(cmdName)
                // Fires when the bare command is executed with no arguments
                .executes(ctx -> runEvent(ctx, event, ""));

        // Catch-all greedy argument — only attached when no arguments are defined
        if (event.getArguments().isEmpty()) {
            // A greedy argument accepts the rest of the input, so "/cmd a b" reaches runEvent with
            // extraArgs "a b" and the command becomes "/cmd a b".
            root.then(
                class_2170.method_9244("args", StringArgumentType.greedyString())
                    .executes(ctx ->
                        runEvent(ctx, event, StringArgumentType.getString(ctx, "args"))
                    )
            );
        } else {
            // Register each top-level argument as a child sub-tree
            for (CommandArgument arg : event.getArguments()) {
                root.then(buildArgNode(event, arg, new ArrayList<>()));
            }
        }

        // A name already taken by a command this class did not add merges into that command.
        boolean taken = !registeredCmds.contains(cmdName) && dispatcher.getRoot().getChild(cmdName) != null;
        // NOTE: No .requires() — permission is enforced at runtime by ConditionEvaluator
        dispatcher.register(root);
        // Only names this class added are recorded, so clearDynamicCommands() never evicts another
        // command; a name shared by two events is stored once and both merge into one node.
        if (!taken) {
            registeredCmds.add(cmdName);
        }
    }

    /**
     * Recursively builds a Brigadier node for one CommandArgument.
     *
     * Literal nodes → class_2170.method_9247()   ("give", "heal", "host", etc.)
     * Dynamic nodes → class_2170.method_9244()   (captured free-text, e.g. player name)
     *
     * Every node (literal or dynamic) has an executes() that fires when the
     * player stops at that level and presses Enter.
     *
     * @param event           the event whose command the argument belongs to
     * @param arg             the argument to build a node for
     * @param stringArgNames  names of all ancestor non-literal arguments
     *                        in the current path — used to populate "arg_<name>"
     *                        extras in VariableContext
     */
    private static ArgumentBuilder<class_2168, ?> buildArgNode(
            ConditionEvent event, CommandArgument arg, List<String> stringArgNames) {

        // Snapshot current path names before possibly adding this arg's own name
        List<String> accumulated = new ArrayList<>(stringArgNames);

        if (arg.isLiteral()) {
            // ── Literal node (e.g. "give", "host", "heal") ───────────────────
            LiteralArgumentBuilder<class_2168> node =
                class_2170.method_9247(arg.getName())
                    .executes(ctx -> runArg(ctx, event, arg, accumulated));

            // Literal names are not added to the path, since StringArgumentType.getString() can
            // only read captured arguments.
            for (CommandArgument child : arg.getChildren()) {
                node.then(buildArgNode(event, child, accumulated));
            }
            return node;

        } else {
            // ── Dynamic argument node ($player, $amount, etc.) ───────────────
            // Register this arg's name into the path so its children can access it
            accumulated.add(arg.getName());

            // An unrecognised or missing type falls back to word, so "greedy" and "string" are the
            // only values that widen what is captured.
            StringArgumentType argType = switch (arg.getArgType()) {
                case "greedy" -> StringArgumentType.greedyString();
                case "string" -> StringArgumentType.string();
                default       -> StringArgumentType.word();   // word = single token
            };

            RequiredArgumentBuilder<class_2168, String> node =
                class_2170.method_9244(arg.getName(), argType)
                    .executes(ctx -> runArg(ctx, event, arg, accumulated));

            for (CommandArgument child : arg.getChildren()) {
                node.then(buildArgNode(event, child, accumulated));
            }
            return node;
        }
    }

    // ── Execution ─────────────────────────────────────────────────────────────

    /** Fires for the root command itself (no sub-arg captured). */
    private static int runEvent(
            CommandContext<class_2168> ctx,
            ConditionEvent event,
            String extraArgs) {

        // Returning 0 tells Brigadier the command ran with no result; disabled events do nothing.
        if (!event.isEnabled()) return 0;

        // method_44023() is used as the player source; the VariableContext receives whatever it
        // returns, including for non-player sources.
        class_3222 player = ctx.getSource().method_44023();
        String base = stripSlash(event.getMainCommand());
        // Rebuilds the typed command with one leading slash, e.g. main command "/heal" and extras
        // "me" give "/heal me"; with no extras it stays "/heal".
        String fullCmd = "/" + (extraArgs.isEmpty() ? base : base + " " + extraArgs);

        VariableContext vCtx = VariableContext.builder()
                .player(player)
                .server(ctx.getSource().method_9211())
                .command(fullCmd)
                .build();

        EventInvoker.invoke(event, vCtx);
        return 1;
    }

    /**
     * Fires for every argument node.
     *
     * Evaluates arg.getConditions() as a gate.
     *   Pass  → run arg.getDefaultActions()
     *   Fail  → silently skip this arg's actions
     *
     * "arg_<name>" extras are populated for every named argument in
     * the ancestor path so actions can use them.
     */
    private static int runArg(
            CommandContext<class_2168> ctx,
            ConditionEvent event,
            CommandArgument arg,
            List<String> stringArgNames) {

        // Arguments belong to their event's command, so a disabled event runs none of them either.
        if (!event.isEnabled()) return 0;

        class_3222 player = ctx.getSource().method_44023();
        VariableContext vCtx = VariableContext.builder()
                .player(player)
                .server(ctx.getSource().method_9211())
                .command("/" + ctx.getInput())
                .build();

        // Inject $arg_<name> for every named ancestor argument
        for (String argName : stringArgNames) {
            // Each path name is read separately so one missing argument does not stop the others
            // from being injected.
            try {
                vCtx.putExtra("arg_" + argName,
                    StringArgumentType.getString(ctx, argName));
            } catch (Exception ignored) { /* arg not present in this path */ }
        }

        // Conditions are the gate: pass → run actions, fail → skip silently
        if (ConditionEvaluator.evaluateAll(arg.getConditions(), vCtx)) {
            ActionExecutor.execute(arg.getDefaultActions(), vCtx);
        }

        // Reports success even when the conditions gate skipped the actions, so a failed condition
        // produces no error message.
        return 1;
    }

    // ── Cleanup ───────────────────────────────────────────────────────────────

    /**
     * Removes all previously registered conditionsmod command nodes.
     * Uses reflection to evict nodes from the root's internal children/literals
     * maps — necessary because Brigadier doesn't expose a removal API.
     * Only OUR nodes (tracked in registeredCmds) are removed.
     */
    private static void clearDynamicCommands(CommandDispatcher<class_2168> dispatcher) {
        RootCommandNode<class_2168> root = dispatcher.getRoot();
        for (String cmd : registeredCmds) {
            removeFromRoot(root, cmd);
        }
        // Cleared after removal so a following registerAll() rebuilds the set from the current
        // events only.
        registeredCmds.clear();
    }

    @SuppressWarnings("unchecked")
    private static void removeFromRoot(RootCommandNode<class_2168> root, String name) {
        try {
            // Brigadier keeps a root child both in "children" and, for literals, in "literals";
            // removing it from only one map leaves it either still parsed or still listed.
            for (String fieldName : new String[]{"children", "literals"}) {
                Field field = CommandNode.class.getDeclaredField(fieldName);
                field.setAccessible(true);
                // The maps are changed in place; if a field lookup fails, the catch below keeps
                // the reload going and only logs, so that command name stays registered while
                // registeredCmds is still cleared.
                Map<String, ?> map = (Map<String, ?>) field.get(root);
                map.remove(name);
            }
        } catch (Exception e) {
            Conditionsmod.LOGGER.warn(
                "[ConditionsMod] Could not remove command '{}': {}", name, e.getMessage());
        }
    }

    private static String stripSlash(String cmd) {
        // Only one leading slash is removed; "//x" becomes "/x".
        return cmd.startsWith("/") ? cmd.substring(1) : cmd;
    }
}
