// Stand-in for Minecraft's ItemStack (class_1799): an item, a count and an optional custom name.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public final class class_1799 {
    public static final class_1799 EMPTY = new class_1799(class_1802.AIR, 0);

    private final class_1792 item;
    private final int count;
    private class_2561 customName;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1799 setCustomName(class_2561 name) {
        this.customName = name;
        return this;
    }

    public class_1792 method_7909() {
        return item;
    }

    public int method_7947() {
        return count;
    }

    public boolean method_7960() {
        return item == class_1802.AIR || count <= 0;
    }

    public class_2561 method_7964() {
        return customName != null ? customName : item.method_7864(this);
    }

    /** The name in square brackets, as item links in chat show it. */
    public class_2561 method_7954() {
        // Plain text only; the game also adds rarity colour and an item hover event.
        return class_2561.method_43473().method_10852(class_2561.method_43470("["))
                .method_10852(method_7964()).method_10852(class_2561.method_43470("]"));
    }

    public boolean method_31573(class_6862<class_1792> tag) {
        return tag.contains(class_7923.field_41178.method_10221(item));
    }

    public boolean method_31574(class_1792 item) {
        return this.item == item;
    }

    public class_9326 method_57380() {
        // Only the custom name is tracked, so no other component change ever appears.
        Map<class_9331<?>, Optional<?>> changes = new HashMap<>();
        if (customName != null) {
            changes.put(class_9331.CUSTOM_NAME, Optional.of(customName));
        }
        return new class_9326(changes);
    }
}
