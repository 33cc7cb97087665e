// Stand-in for Minecraft's Registry (class_2378): two-way map between values and their identifiers.
package net.minecraft;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<T, class_2960> ids = new IdentityHashMap<>();
    private final Map<class_2960, T> values = new HashMap<>();

    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    public T get(class_2960 id) {
        return values.get(id);
    }

    public T register(class_2960 id, T value) {
        // Overwrites duplicates; Minecraft's registry rejects them.
        ids.put(value, id);
        values.put(id, value);
        return value;
    }
}
