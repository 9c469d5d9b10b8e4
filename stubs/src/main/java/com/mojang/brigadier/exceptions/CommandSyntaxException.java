// Stand-in for brigadier (the command library the game ships): only what conditionsmod and the host stand-in call.
package com.mojang.brigadier.exceptions;

/**
 * Thrown when command input cannot be parsed or matches no command.
 */
public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;
    private static final int CONTEXT_AMOUNT = 10;

    public CommandSyntaxException(String message) {
        super(message);
    }

    /** Appends the position and the input just before it, e.g. "... at position 7: cd foo<--[HERE]". */
    public CommandSyntaxException(String message, String input, int cursor) {
        super(message + " at position " + cursor + ": " + context(input, cursor));
    }

    private static String context(String input, int cursor) {
        int end = Math.min(input.length(), cursor);
        int start = Math.max(0, end - CONTEXT_AMOUNT);
        return (start > 0 ? "..." : "") + input.substring(start, end) + "<--[HERE]";
    }
}
