// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** Writes a value to a buffer and reads it back. */
public interface class_9139<B, V> {
    V decode(B buf);

    void encode(B buf, V value);
}
