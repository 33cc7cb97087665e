/*
 * Registers a movable HUD element that lists the mod features switched on in the config, each in
 * its own color, under a header that shows the mod version. The visibility check, size and render
 * callbacks each rebuild the list from the current config, so they stay in step when settings
 * change and no list is cached. When nothing is enabled the element is hidden, but its size falls
 * back to a fixed two-line sample so the HUD editor still has a box to drag, and the editor
 * preview draws that same sample. Position and scale are read from and written to config fields.
 */
package com.telvenex.minecrement_utils;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5250;

@Environment(EnvType.CLIENT)
public class FeatureHudClient implements ClientModInitializer {
    private static final String MOD_ID = "minecrement_utils";
    /**
     * Filled on the first getModVersion call and reused after that; null means the lookup has not
     * run yet.
     */
    private static String cachedVersion;

    @Override
    public void onInitializeClient() {
        // Each Position lambda calls MinecrementConfig.get() on every use instead of holding one
        // config instance. The visibility check hides the element unless showFeatureHud is on and
        // at least one feature line would be drawn.
        MinecrementHud.register(MinecrementHud.create(
                "feature_hud",
                class_2561.method_43470("Feature List"),
                new MinecrementHud.Position(
                        () -> MinecrementConfig.get().featureHudX,
                        value -> MinecrementConfig.get().featureHudX = value,
                        () -> MinecrementConfig.get().featureHudY,
                        value -> MinecrementConfig.get().featureHudY = value,
                        () -> MinecrementConfig.get().featureHudXPercent,
                        value -> MinecrementConfig.get().featureHudXPercent = value,
                        () -> MinecrementConfig.get().featureHudYPercent,
                        value -> MinecrementConfig.get().featureHudYPercent = value,
                        () -> MinecrementConfig.get().featureHudScalePercent,
                        value -> MinecrementConfig.get().featureHudScalePercent = value
                ),
                () -> MinecrementConfig.get().showFeatureHud && !getEnabledFeatures(MinecrementConfig.get()).isEmpty(),
                FeatureHudClient::getSize,
                context -> render(context, getEnabledFeatures(MinecrementConfig.get())),
                context -> render(context, getPreviewFeatures())
        ));
    }

    private static void render(MinecrementHud.DrawContext context, List<FeatureLine> features) {
        // The header sits at y 0 and feature lines start at y 12, stepping 10 px, so three
        // features land at 12, 22 and 32. getSize uses the same 12 + n * 10 layout, so the two
        // must change together or the editor frame and the drawing drift apart.
        context.drawString(getHeader(), 0, 0, 0xFFFFFFFF, true);
        for (int i = 0; i < features.size(); i++) {
            FeatureLine feature = features.get(i);
            context.drawString(class_2561.method_43470("- " + feature.name()), 0, 12 + i * 10, feature.color(), true);
        }
    }

    private static MinecrementHud.Size getSize(class_310 client) {
        MinecrementConfig config = MinecrementConfig.get();
        List<FeatureLine> features = getEnabledFeatures(config);
        // Sizing from the sample list keeps the box non-empty when no feature is on, which is the
        // case the editor preview needs.
        if (features.isEmpty()) {
            features = getPreviewFeatures();
        }

        // The width is the widest of the header and every "- name" line, measured with the
        // client's text renderer.
        int width = client.field_1772.method_27525(getHeader());
        for (FeatureLine feature : features) {
            width = Math.max(width, client.field_1772.method_1727("- " + feature.name()));
        }
        // For the two-line sample this gives a height of 12 + 2 * 10 = 32.
        return new MinecrementHud.Size(width, 12 + features.size() * 10);
    }

    private static class_5250 getHeader() {
        // The shared prefix, then " v" and the version in gray.
        return MinecrementText.prefix().method_10852(MinecrementText.colored(" v" + getModVersion(), 0xAAAAAA));
    }

    private static String getModVersion() {
        if (cachedVersion == null) {
            // If no container is found for MOD_ID the header shows "v?", and that "?" is cached
            // too, so the lookup is never retried.
            cachedVersion = FabricLoader.getInstance().getModContainer(MOD_ID)
                    .map(container -> container.getMetadata().getVersion().getFriendlyString())
                    .orElse("?");
        }
        return cachedVersion;
    }

    private static List<FeatureLine> getEnabledFeatures(MinecrementConfig config) {
        // The order of the checks fixes the display order, and each enabled flag adds one line
        // with a fixed ARGB color.
        List<FeatureLine> features = new ArrayList<>();

        if (config.autoGgEnabled) {
            features.add(new FeatureLine("Auto GG", 0xFF55FF55));
        }
        if (config.autoReconnectEnabled) {
            features.add(new FeatureLine("Auto Reconnect", 0xFF55FFFF));
        }
        if (config.webhookEnabled) {
            features.add(new FeatureLine("Webhook", 0xFFFF55FF));
        }
        if (config.resetHelperEnabled) {
            features.add(new FeatureLine("Reset Helper", 0xFFFF5555));
        }
        if (config.autoDailyEnabled) {
            features.add(new FeatureLine("Auto Daily", 0xFFFFFF55));
        }
        if (config.autoMineRestartEnabled) {
            features.add(new FeatureLine("Auto Mine Restart", 0xFFAAAAFF));
        }
        if (config.pveEngageRestartEnabled) {
            features.add(new FeatureLine("Mob Engage Restart", 0xFFFF8855));
        }
        if (config.trackerEnabled) {
            features.add(new FeatureLine("Currency Tracker", 0xFF347AEB));
        }
        if (config.showInstaMineHint) {
            features.add(new FeatureLine("InstaMine Hint", 0xFF55AAFF));
        }
        if (config.showEquipmentTierCounts) {
            features.add(new FeatureLine("Equipment Tier Counts", 0xFFAAFF55));
        }

        // Chat filters and debug toggles each collapse into one summary line with a count, shown
        // only when the count is above zero; three active filters give "Chat Filters (3)".
        int activeChatFilters = countActiveChatFilters(config);
        if (activeChatFilters > 0) {
            features.add(new FeatureLine("Chat Filters (" + activeChatFilters + ")", 0xFFFF9955));
        }

        int activeDebugToggles = countActiveDebugToggles(config);
        if (activeDebugToggles > 0) {
            features.add(new FeatureLine("Debug (" + activeDebugToggles + ")", 0xFFFF5555));
        }

        return features;
    }

    private static int countActiveChatFilters(MinecrementConfig config) {
        // Each boolean hide flag adds one. Each *FilterMode field counts as one whenever it is
        // nonzero, whatever mode it holds.
        int count = 0;
        if (config.hideTips) {
            count++;
        }
        if (config.hideTrophyMessages) {
            count++;
        }
        if (config.hideShopMessages) {
            count++;
        }
        if (config.hideGearUpgradeMessages) {
            count++;
        }
        if (config.hideFailedPurchases) {
            count++;
        }
        if (config.shardFilterMode != 0) {
            count++;
        }
        if (config.hideAbilityMessages) {
            count++;
        }
        if (config.hideAbilityErrors) {
            count++;
        }
        if (config.hideResetMessages) {
            count++;
        }
        if (config.hideFailedResetMessages) {
            count++;
        }
        if (config.hideRunCooldown) {
            count++;
        }
        if (config.hideAutomineMessages) {
            count++;
        }
        if (config.talismanFilterMode != 0) {
            count++;
        }
        if (config.masteryFilterMode != 0) {
            count++;
        }
        if (config.breakthroughFilterMode != 0) {
            count++;
        }
        if (config.timelineFilterMode != 0) {
            count++;
        }
        if (config.dragonBloodlineFilterMode != 0) {
            count++;
        }
        if (config.hideDailyCooldown) {
            count++;
        }
        if (config.hideSmelteryMessages) {
            count++;
        }
        if (config.hidePveEngageMessages) {
            count++;
        }
        if (config.hideFractureSwitchMessages) {
            count++;
        }
        if (config.hideEnchantDeleteConfirmations) {
            count++;
        }
        // Counted only in builds where MinecrementBuild.IS_ADMIN is true, so the same config can
        // give a different total in other builds.
        if (MinecrementBuild.IS_ADMIN && config.adminFilterNewlines) {
            count++;
        }
        return count;
    }

    private static int countActiveDebugToggles(MinecrementConfig config) {
        // Six flags, each worth one, so the result is from 0 to 6.
        int count = 0;
        if (config.depthsAutoDetectDebug) {
            count++;
        }
        if (config.chatFilterDebug) {
            count++;
        }
        if (config.debugActionBar) {
            count++;
        }
        if (config.debugScoreboard) {
            count++;
        }
        if (config.debugMenuDumpButton) {
            count++;
        }
        if (config.debugMenuDumpToFile) {
            count++;
        }
        return count;
    }

    private static List<FeatureLine> getPreviewFeatures() {
        // Fixed sample shown in the editor preview and used by getSize when no feature is enabled.
        List<FeatureLine> features = new ArrayList<>();
        features.add(new FeatureLine("Auto GG", 0xFF55FF55));
        features.add(new FeatureLine("Auto Reconnect", 0xFF55FFFF));
        return features;
    }

    /**
     * One HUD row: the text after "- " and its ARGB draw color.
     */
    @Environment(EnvType.CLIENT)
    private record FeatureLine(String name, int color) {
    }
}
