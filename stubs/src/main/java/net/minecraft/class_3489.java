// Stand-in for Minecraft's ItemTags (class_3489): the swords tag with vanilla's six swords.
package net.minecraft;

import java.util.Set;

public final class class_3489 {
    public static final class_6862<class_1792> field_42611 = new class_6862<>(class_2960.method_60655("minecraft", "swords"),
            Set.of("minecraft:wooden_sword", "minecraft:stone_sword", "minecraft:iron_sword",
                    "minecraft:golden_sword", "minecraft:diamond_sword", "minecraft:netherite_sword"));

    private class_3489() {
    }
}
