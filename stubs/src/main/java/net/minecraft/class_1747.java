// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** An item that places a block. */
public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2960 id, class_2248 block) {
        super(id);
        this.block = block;
    }

    public class_2248 method_7711() {
        return block;
    }
}
