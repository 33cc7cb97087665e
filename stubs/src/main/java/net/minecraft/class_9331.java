// Stand-in for Minecraft's ComponentType (class_9331): a kind of item data; only the custom name is modelled.
package net.minecraft;

public final class class_9331<T> {
    public static final class_9331<class_2561> CUSTOM_NAME =
            register("custom_name");

    private static <T> class_9331<T> register(String path) {
        class_9331<T> type = new class_9331<>();
        class_7923.field_49658.register(class_2960.method_60655("minecraft", path), type);
        return type;
    }
}
