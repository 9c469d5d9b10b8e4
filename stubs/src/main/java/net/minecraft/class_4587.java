// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

/** A stack of 2D transforms: a translation and a scale. */
public class class_4587 {
    private final Deque<float[]> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new float[]{0, 0, 1, 1});
    }

    public void method_22903() {
        stack.push(stack.peek().clone());
    }

    /**
     * Ignores z, unlike the game's stack, which also moves along z.
     */
    public void method_46416(float x, float y, float z) {
        float[] top = stack.peek();
        top[0] += x * top[2];
        top[1] += y * top[3];
    }

    public void method_22905(float x, float y, float z) {
        float[] top = stack.peek();
        top[2] *= x;
        top[3] *= y;
    }

    public void method_22909() {
        stack.pop();
    }

    /** Where a point lands on the screen. */
    public String transform(int x, int y) {
        float[] top = stack.peek();
        return Math.round(top[0] + x * top[2]) + "," + Math.round(top[1] + y * top[3]);
    }
}
