// Stand-in for brigadier (the command library the game ships): only what conditionsmod and the host stand-in call.
package com.mojang.brigadier;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the command tree and executes input strings against it.
 *
 * <p>Input is split on single spaces. At each level the literal child matching the next word is
 * tried first, then the argument children in registration order; nodes whose requirement fails
 * for the source are skipped, and a branch that cannot consume the whole input is abandoned in
 * favour of the next one.
 */
public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command";

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public CommandDispatcher() {
    }

    /**
     * Adds the literal to the root, merging it into an existing literal of the same name, and
     * returns the node now in the tree.
     */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        // Brigadier returns the built node itself; this stub returns whatever the root holds under
        // that name afterwards.
        return (LiteralCommandNode<S>) root.getChild(built.getName());
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /**
     * Parses the input and runs the command of the deepest matched node.
     *
     * @throws CommandSyntaxException if the input does not parse or reaches no command
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        ParseState<S> state = new ParseState<>(source);
        CommandNode<S> last = reader.canRead() ? parseChildren(root, reader, state) : null;
        if (last == null) {
            if (state.error != null) {
                throw state.error;
            }
            throw new CommandSyntaxException(UNKNOWN, input, state.furthest);
        }
        Command<S> command = last.getCommand();
        if (command == null) {
            throw new CommandSyntaxException(UNKNOWN, input, input.length());
        }
        return command.run(new CommandContext<>(source, input, state.arguments));
    }

    /**
     * Tries each usable child of the parent at the reader's cursor and returns the node where the
     * input ended, or null when no branch consumes the whole input.
     */
    private CommandNode<S> parseChildren(CommandNode<S> parent, StringReader reader,
                                         ParseState<S> state) {
        int start = reader.getCursor();
        state.furthest = Math.max(state.furthest, start);
        for (CommandNode<S> child : parent.getRelevantNodes(reader)) {
            if (!child.canUse(state.source)) {
                continue;
            }
            Map<String, Object> saved = new LinkedHashMap<>(state.arguments);
            try {
                if (parseToken(child, reader, state.arguments)) {
                    if (!reader.canRead()) {
                        return child;
                    }
                    if (reader.peek() != ' ') {
                        throw new CommandSyntaxException(
                            "Expected whitespace to end one argument, but found trailing data",
                            reader.getString(), reader.getCursor());
                    }
                    reader.skip();
                    if (reader.canRead()) {
                        CommandNode<S> last = parseChildren(child, reader, state);
                        if (last != null) {
                            return last;
                        }
                    } else {
                        state.furthest = Math.max(state.furthest, reader.getCursor());
                    }
                }
            } catch (CommandSyntaxException e) {
                state.record(e, reader.getCursor());
            }
            reader.setCursor(start);
            state.arguments.clear();
            state.arguments.putAll(saved);
        }
        return null;
    }

    /** Consumes the node's own token; false if a literal does not match. */
    private boolean parseToken(CommandNode<S> node, StringReader reader,
                               Map<String, Object> arguments) throws CommandSyntaxException {
        if (node instanceof LiteralCommandNode<S> literal) {
            String text = literal.getLiteral();
            int start = reader.getCursor();
            int end = start + text.length();
            String input = reader.getString();
            if (input.startsWith(text, start) && (end == input.length() || input.charAt(end) == ' ')) {
                reader.setCursor(end);
                return true;
            }
            return false;
        }
        if (node instanceof ArgumentCommandNode<S, ?> argument) {
            ArgumentType<?> type = argument.getType();
            arguments.put(argument.getName(), type.parse(reader));
            return true;
        }
        return false;
    }

    /** Mutable state of one execute() call. */
    private static final class ParseState<S> {
        private final S source;
        private final Map<String, Object> arguments = new LinkedHashMap<>();
        private CommandSyntaxException error;
        private int errorCursor = -1;
        private int furthest;

        private ParseState(S source) {
            this.source = source;
        }

        /** Keeps the first error seen at the furthest position. */
        private void record(CommandSyntaxException e, int cursor) {
            if (cursor > errorCursor) {
                error = e;
                errorCursor = cursor;
            }
        }
    }
}
