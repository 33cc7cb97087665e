// Stand-in for Minecraft's DrawContext (class_332): prints what is drawn, in screen coordinates.
package net.minecraft;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;
import standin.Log;
import standin.Mixins;

/**
 * Unlike the game's DrawContext, this only logs fills and text at matrix-transformed positions,
 * with a fixed screen size and the shadow flag ignored.
 */
public class class_332 {
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private final class_310 client;

    public class_332(class_310 client) {
        this.client = client;
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    public int method_51421() {
        return class_310.WIDTH;
    }

    public int method_51443() {
        return class_310.HEIGHT;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Log.print("[fill] " + at(x1, y1) + " " + at(x2, y2) + String.format(" #%08X", color));
    }

    public void method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        String scale = matrices.m00 == 1f ? "" : " @" + Math.round(matrices.m00 * 100) + "%";
        Log.print("[draw] " + at(x, y) + String.format(" #%08X", color) + scale + " " + text);
    }

    public void method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        method_51433(font, text.getString(), x, y, color, shadow);
    }

    public void method_25300(class_327 font, String text, int centerX, int y, int color) {
        method_51433(font, text, centerX - font.method_1727(text) / 2, y, color, true);
    }

    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        method_25300(font, text.getString(), centerX, y, color);
    }

    /** Draws a stack's count over its slot; the mixins' TAIL handlers run after it. */
    public void method_51432(class_327 font, class_1799 stack, int x, int y, String countOverride) {
        // Only the count is drawn, not the durability bar or cooldown overlay that the game adds.
        if (!stack.method_7960() && (countOverride != null || stack.method_7947() != 1)) {
            String count = countOverride != null ? countOverride : String.valueOf(stack.method_7947());
            method_51433(font, count, x + 19 - 2 - font.method_1727(count), y + 9, 0xFFFFFFFF, true);
        }
        Mixins.inject(class_332.class, this, "method_51432", "TAIL", font, stack, x, y, countOverride);
    }

    public class_310 client() {
        return client;
    }

    private String at(int x, int y) {
        Vector2f point = matrices.transformPosition(x, y, new Vector2f());
        return Math.round(point.x) + "," + Math.round(point.y);
    }
}
