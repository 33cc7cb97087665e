// Stand-in for Minecraft's SoundEvent (class_3414): a sound known by its id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public record class_3414(String id) {
    private static final Map<String, class_3414> BY_ID = new HashMap<>();

    public static class_3414 byId(String id) {
        Objects.requireNonNull(class_3417.field_14709); // loads the constants first
        return BY_ID.computeIfAbsent(id, class_3414::new);
    }

    static class_3414 register(String id) {
        class_3414 sound = new class_3414(id);
        BY_ID.put(id, sound);
        return sound;
    }
}
