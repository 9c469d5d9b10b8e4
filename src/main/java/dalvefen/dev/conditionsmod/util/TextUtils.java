/*
 * String helpers: color turns every & into §, and replace swaps all literal occurrences.
 */
package dalvefen.dev.conditionsmod.util;

public class TextUtils {

    public static String color(String text) {
        return text.replace("&", "§");
    }

    public static String replace(String text, String target, String value) {
        return text.replace(target, value);
    }
}
