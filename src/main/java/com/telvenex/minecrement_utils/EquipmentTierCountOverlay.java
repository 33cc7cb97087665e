/*
 * Draws an item's tier, read from its display name, in gold at the lower right of its slot when
 * showEquipmentTierCounts is on. A stack is labelled only if it is the very same object as one of
 * the first nine slots of method_31548 or one of the four method_6118 equipment slots checked.
 */
package com.telvenex.minecrement_utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class EquipmentTierCountOverlay {
    private static final int GOLD_YELLOW = 0xFFFFAA00;
    /**
     * Captures the word after "<piece> Tier", ignoring case. For example, "Iron Helmet Tier IV"
     * yields "IV".
     */
    private static final Pattern TIER_PATTERN = Pattern.compile(
            "\\b(?:Pickaxe|Sword|Helmet|Chestplate|Leggings|Boots)\\s+Tier\\s+([A-Za-z0-9]+)",
            Pattern.CASE_INSENSITIVE
    );

    private EquipmentTierCountOverlay() {
    }

    public static void render(class_327 font, class_332 graphics, class_1799 stack, int x, int y) {
        if (!MinecrementConfig.get().showEquipmentTierCounts
                || stack == null
                || stack.method_7960()) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || !isPlayersTierItem(client, stack)) {
            return;
        }

        String tier = readTier(stack);
        if (tier == null || tier.isBlank()) {
            return;
        }

        // Right-aligns the text 2 px inside a 19 px span: with a text width of 12 it starts at x +
        // 5 and ends at x + 17. The text sits 9 px below y.
        graphics.method_51433(font, tier, x + 19 - 2 - font.method_1727(tier), y + 9, GOLD_YELLOW, true);
    }

    private static boolean isPlayersTierItem(class_310 client, class_1799 stack) {
        // Uses == on references, so an equal copy of a hotbar stack, such as one shown in another
        // screen, gets no label.
        for (int slot = 0; slot < 9; slot++) {
            if (stack == client.field_1724.method_31548().method_5438(slot)) {
                return true;
            }
        }

        return stack == client.field_1724.method_6118(class_1304.field_6169)
                || stack == client.field_1724.method_6118(class_1304.field_6174)
                || stack == client.field_1724.method_6118(class_1304.field_6172)
                || stack == client.field_1724.method_6118(class_1304.field_6166);
    }

    private static String readTier(class_1799 stack) {
        String name = stack.method_7954().getString();
        Matcher matcher = TIER_PATTERN.matcher(name);
        if (!matcher.find()) {
            return null;
        }

        return matcher.group(1);
    }
}
