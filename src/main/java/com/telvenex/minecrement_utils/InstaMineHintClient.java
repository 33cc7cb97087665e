/*
 * Registers a two-line HUD element that names the mine of the block under the crosshair and the
 * mining speed needed to break that block instantly. The target comes from MineDataRegistry, by
 * block position first and then by block type. The element is hidden when neither lookup matches
 * or when there is no player or world. Size and the live render both use getCurrentLines, so the
 * width follows the longer line. Fixed sample lines stand in when there is no target and in the
 * editor preview.
 */
package com.telvenex.minecrement_utils;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2248;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3965;

@Environment(EnvType.CLIENT)
public class InstaMineHintClient implements ClientModInitializer {
    private static final int YELLOW = 0xFFFFFF55;

    @Override
    public void onInitializeClient() {
        // The config instance is read once here; the Position lambdas and the visibility check all
        // keep using that same instance.
        MinecrementConfig config = MinecrementConfig.get();
        MinecrementHud.register(MinecrementHud.create(
                "insta_mine_hint",
                class_2561.method_43470("Insta-Mine Hint"),
                new MinecrementHud.Position(
                        () -> config.instaMineHintX,
                        value -> config.instaMineHintX = value,
                        () -> config.instaMineHintY,
                        value -> config.instaMineHintY = value,
                        () -> config.instaMineHintXPercent,
                        value -> config.instaMineHintXPercent = value,
                        () -> config.instaMineHintYPercent,
                        value -> config.instaMineHintYPercent = value,
                        () -> config.instaMineHintScalePercent,
                        value -> config.instaMineHintScalePercent = value
                ),
                () -> config.showInstaMineHint && getCurrentTargetData() != null,
                InstaMineHintClient::getSize,
                context -> render(context, getCurrentLines()),
                context -> render(context, previewLines())
        ));
    }

    private static void render(MinecrementHud.DrawContext context, HintLines lines) {
        // Both lines are centered on half the element's width, 10 px apart, filling the 20 px
        // height.
        int center = getSize(context.client()).width() / 2;
        context.drawCenteredString(lines.line1(), center, 0, YELLOW, true);
        context.drawCenteredString(lines.line2(), center, 10, YELLOW, true);
    }

    private static MinecrementHud.Size getSize(class_310 client) {
        HintLines lines = getCurrentLines();
        // The width is the longer of the two lines, measured with the client's text renderer.
        int width = Math.max(client.field_1772.method_1727(lines.line1()), client.field_1772.method_1727(lines.line2()));
        return new MinecrementHud.Size(width, 20);
    }

    private static HintLines getCurrentLines() {
        MineDataRegistry.MineData data = getCurrentTargetData();
        if (data == null) {
            return previewLines();
        }

        return new HintLines(
                data.name(),
                "Insta-mine: " + formatNumber(data.requiredMiningSpeedForInstaMine()) + " Mining Speed"
        );
    }

    private static HintLines previewLines() {
        return new HintLines("Ruby Mine", "Insta-mine: 12.50K Mining Speed");
    }

    private static MineDataRegistry.MineData getCurrentTargetData() {
        class_310 client = class_310.method_1551();
        // With no player or world loaded, there is nothing to target.
        if (client.field_1724 == null || client.field_1687 == null) {
            return null;
        }

        if (client.field_1765 instanceof class_3965 blockHit) {
            // A block hit result can carry another hit type; only field_1332 goes on to the
            // lookup.
            if (client.field_1765.method_17783() != class_239.class_240.field_1332) {
                return null;
            }

            // The position lookup comes first, so a registry entry for a specific position takes
            // priority over a match on block type.
            MineDataRegistry.MineData result = MineDataRegistry.getByPosition(blockHit.method_17777());

            if (result == null) {
                // The fallback reads the block currently at the hit position from the client
                // world.
                class_2248 block = client.field_1687.method_8320(blockHit.method_17777()).method_26204();
                result = MineDataRegistry.getByBlock(block);
            }

            return result;
        }
        return null;
    }

    /**
     * Uses the largest suffix whose threshold the value reaches: 12,500 becomes 12.5, giving
     * "12.5K", and 2,345,678 gives "2.35M". Values of 1000 Qi and above keep the Qi suffix with a
     * larger number, and values below 1000, including negatives, get no suffix.
     */
    private static String formatNumber(double value) {
        if (value >= 1_000_000_000_000_000_000.0) return trim(value / 1_000_000_000_000_000_000.0) + "Qi";
        if (value >= 1_000_000_000_000_000.0) return trim(value / 1_000_000_000_000_000.0) + "Qa";
        if (value >= 1_000_000_000_000.0) return trim(value / 1_000_000_000_000.0) + "T";
        if (value >= 1_000_000_000.0) return trim(value / 1_000_000_000.0) + "B";
        if (value >= 1_000_000.0) return trim(value / 1_000_000.0) + "M";
        if (value >= 1_000.0) return trim(value / 1_000.0) + "K";
        return trim(value);
    }

    /**
     * Fewer decimals as the number grows: 0, 1 or 2 places for at least 100, at least 10, or less.
     * Rounding can cross a boundary, so 99.96 gives "100.0". String.format uses the default
     * locale, so the decimal separator can be a comma.
     */
    private static String trim(double value) {
        if (value >= 100) return String.format("%.0f", value);
        if (value >= 10) return String.format("%.1f", value);
        return String.format("%.2f", value);
    }

    @Environment(EnvType.CLIENT)
    private record HintLines(String line1, String line2) {
    }
}
