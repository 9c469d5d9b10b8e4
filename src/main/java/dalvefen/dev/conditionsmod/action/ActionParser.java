package dalvefen.dev.conditionsmod.action;

/**
 * Parses raw action strings into an {@code (type, argument)} pair.
 * All arguments are separated from the type at the <b>first</b> {@code :}.
 */
public class ActionParser {

    /**
     * Represents a parsed action.
     *
     * @param type     the action type (text before the first {@code :})
     * @param argument the remaining arguments, trimmed
     */
    public record ParsedAction(String type, String argument) {}

    /**
     * Parses a raw action string.
     *
     * @param raw the raw action string, e.g. {@code message: Hello World}
     * @return a {@link ParsedAction} with type and argument
     */
    public static ParsedAction parse(String raw) {
        // Only the first colon splits, so "message: a:b" gives type "message" and argument "a:b".
        // Without a colon the whole trimmed string is the type and the argument is empty, e.g.
        // "cancel_event".
        int colon = raw.indexOf(':');
        if (colon == -1) {
            return new ParsedAction(raw.trim(), "");
        }
        String type = raw.substring(0, colon).trim();
        String arg  = raw.substring(colon + 1).trim();
        return new ParsedAction(type, arg);
    }
}
