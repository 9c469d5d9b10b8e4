package dalvefen.dev.conditionsmod.variable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces every {@code %key%} token in a text with the value from
 * {@link VariableRegistry#resolve(String, VariableContext)}.
 *
 * <p>A key is not empty and holds no {@code %} and no white space, so a lone {@code %} (as in
 * "50%") or a {@code %} followed by text with a space is left as it is. The text is scanned once
 * from left to right: a resolved value is never scanned again, so a value that itself contains
 * {@code %...%} is inserted literally.
 */
public class VariableReplacer {

    // The key group can hold ':' and other symbols, as in "%svr_value_otherplayer_Bob:Kills%".
    private static final Pattern TOKEN_PATTERN = Pattern.compile("%([^%\\s]+)%");

    /**
     * Replaces all {@code %key%} tokens in the text, keeping everything outside tokens unchanged.
     * Keys that resolve to nothing come back as the raw token, as resolve() does.
     *
     * @param text the text to fill in; null gives an empty string, since callers use the result
     *             directly
     * @param ctx  the active variable context
     * @return the text with every token replaced, never null
     */
    public static String replace(String text, VariableContext ctx) {
        if (text == null) {
            return "";
        }
        // Fast path: without a percent sign there can be no token.
        if (text.indexOf('%') < 0) {
            return text;
        }

        Matcher matcher = TOKEN_PATTERN.matcher(text);
        // The builder is sized to the input; values longer than their tokens just grow it.
        StringBuilder out = new StringBuilder(text.length());
        int last = 0;
        // find() continues after the end of the previous match, so a value is never rescanned.
        // A '%' that cannot start a token is skipped by one character, which lets the next '%'
        // start one: "100% of %player%" still resolves %player%.
        while (matcher.find()) {
            // Copies the text between the previous token and this one. This append form takes an
            // end index, not a length.
            out.append(text, last, matcher.start());
            String value = VariableRegistry.resolve(matcher.group(1), ctx);
            // A custom placeholder handler may return null; it is inserted as an empty string
            // rather than the word "null".
            out.append(value != null ? value : "");
            last = matcher.end();
        }
        // The tail after the last token, or the whole text when nothing matched, is copied
        // unchanged. For "%%a%", the first '%' stays and "%a%" is resolved.
        out.append(text, last, text.length());
        return out.toString();
    }
}
