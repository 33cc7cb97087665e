// Stand-in for Minecraft's GameOptions (class_315): HUD visibility and the vanilla keys the mod reads.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_315 {
    private static final class_304.class_11900 GAMEPLAY = class_304.class_11900.method_74698(class_2960.method_60655("minecraft", "gameplay"));

    public boolean field_1842;
    public final class_304 field_1907 = new class_304("key.playerlist", class_3675.class_307.field_1668, GLFW.GLFW_KEY_TAB, GAMEPLAY);
    public final class_304 field_1886 = new class_304("key.attack", class_3675.class_307.field_1672, GLFW.GLFW_MOUSE_BUTTON_LEFT, GAMEPLAY);
}
