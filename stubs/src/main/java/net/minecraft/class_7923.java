// Stand-in for Minecraft's Registries (class_7923): the item and data component registries.
package net.minecraft;

public final class class_7923 {
    public static final class_7922<class_1792> field_41178 = new class_7922<>();
    public static final class_2378<class_9331<?>> field_49658 = new class_2378<>();

    private class_7923() {
    }
}
