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

    /** Places the block where the context says and takes one item from the stack. */
    public class_1269 method_7712(class_1750 context) {
        // Always places and succeeds here, unlike the game, which checks placement first.
        context.method_8045().method_8652(context.method_8037(), block.method_9564(), 3);
        context.method_8041().method_7934(1);
        return class_1269.field_5812;
    }
}
