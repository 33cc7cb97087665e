// Stand-in for Minecraft's Element (class_364): something on a screen that takes mouse and key input.
package net.minecraft;

public interface class_364 {
    default boolean method_25402(class_11909 click, boolean doubleClick) {
        return false;
    }

    default boolean method_25403(class_11909 click, double dragX, double dragY) {
        return false;
    }

    default boolean method_25406(class_11909 click) {
        return false;
    }

    default boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    default boolean method_25404(class_11908 key) {
        return false;
    }
}
