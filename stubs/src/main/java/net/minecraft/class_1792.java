// Stand-in for Minecraft's Item (class_1792): an item type known by its registry id.
package net.minecraft;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

public class class_1792 {
    public class_1792(String path) {
        class_7923.field_41178.register(class_2960.method_60655("minecraft", path), this);
    }

    /** The item with this id; ids the game has no constant for are made on first use. */
    public static class_1792 byId(String id) {
        Objects.requireNonNull(class_1802.field_8831); // loads the constants first
        class_2960 key = class_2960.parse(id);
        class_1792 item = class_7923.field_41178.get(key);
        return item != null ? item : new class_1792(key.path());
    }

    public class_1799 method_7854() {
        return new class_1799(this, 1);
    }

    /** The default name, e.g. "Diamond Pickaxe" for minecraft:diamond_pickaxe. */
    public class_2561 method_7864(class_1799 stack) {
        // Built from the id path, unlike Minecraft, which gives a translatable text.
        return class_2561.method_43470(Arrays.stream(class_7923.field_41178.method_10221(this).path().split("_"))
                .map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1))
                .collect(Collectors.joining(" ")));
    }
}
