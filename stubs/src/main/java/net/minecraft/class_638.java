// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** The world a client shows. */
public class class_638 extends class_1937 {
    public class_638(class_5321<class_1937> key) {
        super(null, key);
    }
}
