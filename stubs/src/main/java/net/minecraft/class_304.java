// Stand-in for Minecraft's KeyBinding (class_304): counts presses of its bound key until they are consumed.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_304 {
    private static final Map<class_3675.class_306, List<class_304>> KEY_TO_BINDINGS = new HashMap<>();

    /**
     * Fixed at construction, unlike the game, where a binding can be rebound in the controls menu.
     */
    public final class_3675.class_306 field_1655;
    private final String translationKey;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.field_1655 = type.method_1447(code);
        KEY_TO_BINDINGS.computeIfAbsent(field_1655, key -> new ArrayList<>()).add(this);
    }

    public static void method_1420(class_3675.class_306 key) {
        for (class_304 binding : KEY_TO_BINDINGS.getOrDefault(key, List.of())) {
            binding.timesPressed++;
        }
    }

    public static void method_1416(class_3675.class_306 key, boolean pressed) {
        for (class_304 binding : KEY_TO_BINDINGS.getOrDefault(key, List.of())) {
            binding.pressed = pressed;
        }
    }

    public boolean method_1434() {
        return pressed;
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    public String getTranslationKey() {
        return translationKey;
    }

    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
