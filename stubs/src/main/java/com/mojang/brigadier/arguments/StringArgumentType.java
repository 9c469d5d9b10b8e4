// Stand-in for brigadier (the command library the game ships): only what conditionsmod and the host stand-in call.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * String arguments: a single word, a word or double-quoted string, or the rest of the input.
 */
public class StringArgumentType implements ArgumentType<String> {
    private enum Kind { WORD, QUOTABLE, GREEDY }

    private final Kind kind;

    private StringArgumentType(Kind kind) {
        this.kind = kind;
    }

    /** A run of characters other than space. */
    public static StringArgumentType word() {
        return new StringArgumentType(Kind.WORD);
    }

    /** A double-quoted string with backslash escapes, or else a word. */
    public static StringArgumentType string() {
        return new StringArgumentType(Kind.QUOTABLE);
    }

    /** The whole rest of the input. */
    public static StringArgumentType greedyString() {
        return new StringArgumentType(Kind.GREEDY);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        switch (kind) {
            case GREEDY -> {
                String text = reader.getRemaining();
                reader.setCursor(reader.getString().length());
                return text;
            }
            case QUOTABLE -> {
                // Brigadier also accepts single quotes here.
                if (reader.canRead() && reader.peek() == '"') {
                    return reader.readQuotedString();
                }
                return readWord(reader);
            }
            default -> {
                return readWord(reader);
            }
        }
    }

    private static String readWord(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Any non-space character counts and empty throws; brigadier's word reads only
        // unquoted-string characters, empty allowed.
        while (reader.canRead() && reader.peek() != ' ') {
            reader.skip();
        }
        if (reader.getCursor() == start) {
            throw new CommandSyntaxException("Expected a word", reader.getString(), start);
        }
        return reader.getString().substring(start, reader.getCursor());
    }
}
