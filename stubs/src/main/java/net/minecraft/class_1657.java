// Stand-in for Minecraft's PlayerEntity (class_1657), with the LivingEntity and Entity members the mod uses.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public class class_1657 {
    public final class_1723 field_7498 = new class_1723();
    public class_1703 field_7512 = field_7498;
    private final class_1661 inventory = new class_1661();
    private final Map<class_1304, class_1799> armor = new EnumMap<>(class_1304.class);
    private final String name;
    private final UUID uuid;

    public class_1657(String name) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
    }

    public void method_7353(class_2561 message, boolean overlay) {
        class_329 hud = class_310.method_1551().field_1705;
        if (overlay) {
            hud.method_1758(message, false);
        } else {
            hud.method_1743().method_1812(message);
        }
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1799 method_6047() {
        return inventory.method_5438(inventory.method_67532());
    }

    /**
     * Reads only what equip stored, so other slots give the empty stack; the game's method reads
     * the entity's equipment, hands included.
     */
    public class_1799 method_6118(class_1304 slot) {
        return armor.getOrDefault(slot, class_1799.EMPTY);
    }

    public void equip(class_1304 slot, class_1799 stack) {
        armor.put(slot, stack);
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }
}
