// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** Chat text; the stand-in keeps plain strings. */
public interface class_2561 {
    String getString();

    /** Literal text. */
    static class_2561 method_43470(String text) {
        return new Literal(text);
    }

    /** Literal text as a value. */
    record Literal(String getString) implements class_2561 {
        @Override
        public String toString() {
            return getString;
        }
    }
}
