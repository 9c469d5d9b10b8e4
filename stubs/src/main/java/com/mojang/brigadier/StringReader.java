// Stand-in for brigadier (the command library the game ships): only what conditionsmod and the host stand-in call.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * A cursor over a command string, with helpers to read words, quoted strings and integers.
 */
public class StringReader {
    private static final char ESCAPE = '\\';
    private static final char DOUBLE_QUOTE = '"';
    private static final char SINGLE_QUOTE = '\'';

    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public String getRemaining() {
        return string.substring(cursor);
    }

    public boolean canRead(int length) {
        return cursor + length <= string.length();
    }

    public boolean canRead() {
        return canRead(1);
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public char peek(int offset) {
        return string.charAt(cursor + offset);
    }

    public char read() {
        return string.charAt(cursor++);
    }

    public void skip() {
        cursor++;
    }

    public void skipWhitespace() {
        while (canRead() && Character.isWhitespace(peek())) {
            skip();
        }
    }

    /** Characters allowed in an unquoted string: 0-9, A-Z, a-z, '_', '-', '.' and '+'. */
    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9'
            || c >= 'A' && c <= 'Z'
            || c >= 'a' && c <= 'z'
            || c == '_' || c == '-' || c == '.' || c == '+';
    }

    public static boolean isQuotedStringStart(char c) {
        return c == DOUBLE_QUOTE || c == SINGLE_QUOTE;
    }

    /** Reads a run of unquoted-string characters; may return an empty string. */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) {
            skip();
        }
        return string.substring(start, cursor);
    }

    /**
     * Reads a string enclosed in double or single quotes. Inside it a backslash escapes the
     * closing quote or another backslash; any other escape is an error.
     */
    public String readQuotedString() throws CommandSyntaxException {
        if (!canRead()) {
            return "";
        }
        char quote = peek();
        if (!isQuotedStringStart(quote)) {
            throw new CommandSyntaxException("Expected quote to start a string", string, cursor);
        }
        skip();
        StringBuilder result = new StringBuilder();
        boolean escaped = false;
        while (canRead()) {
            char c = read();
            if (escaped) {
                if (c == quote || c == ESCAPE) {
                    result.append(c);
                    escaped = false;
                } else {
                    setCursor(cursor - 1);
                    throw new CommandSyntaxException(
                        "Invalid escape sequence '\\" + c + "' in quoted string", string, cursor);
                }
            } else if (c == ESCAPE) {
                escaped = true;
            } else if (c == quote) {
                return result.toString();
            } else {
                result.append(c);
            }
        }
        throw new CommandSyntaxException("Unclosed quoted string", string, cursor);
    }

    /** Reads a quoted string if the next character is a quote, else an unquoted string. */
    public String readString() throws CommandSyntaxException {
        if (!canRead()) {
            return "";
        }
        if (isQuotedStringStart(peek())) {
            return readQuotedString();
        }
        return readUnquotedString();
    }

    /** Reads an integer; the cursor is left at its start if it is missing or malformed. */
    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        // Character.isDigit also accepts non-ASCII digits; brigadier stops at anything but 0-9,
        // '-' and '.'.
        while (canRead() && (Character.isDigit(peek()) || peek() == '-' || peek() == '.')) {
            skip();
        }
        String number = string.substring(start, cursor);
        if (number.isEmpty()) {
            throw new CommandSyntaxException("Expected integer", string, cursor);
        }
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            cursor = start;
            throw new CommandSyntaxException("Invalid integer '" + number + "'", string, cursor);
        }
    }
}
