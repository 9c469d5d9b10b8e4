// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** The kinds of chat message. */
public final class class_2556 {
    private class_2556() {
    }

    /** How a chat message is shown. */
    public record class_7602(class_2561 comp_920) {
    }
}
