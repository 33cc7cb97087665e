// Stand-in for Minecraft's Block (class_2248): a block type known by its id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class class_2248 {
    private static final Map<class_2960, class_2248> BY_ID = new HashMap<>();

    public class_2248(String path) {
        BY_ID.put(class_2960.method_60655("minecraft", path), this);
    }

    /** The block with this id; ids the game has no constant for are made on first use. */
    public static class_2248 byId(String id) {
        Objects.requireNonNull(class_2246.AIR); // loads the constants first
        class_2960 key = class_2960.parse(id);
        class_2248 block = BY_ID.get(key);
        return block != null ? block : new class_2248(key.path());
    }
}
