/*
 * Reads non-overlay game messages routed by ChatEventRouter and stores the depths unlock level in
 * the config when a server announcement names the local player. A BREAKTHROUGH_ANNOUNCE match sets
 * the level from its first group, capped at 8; a TIMELINE_ANNOUNCE match sets it to 0. Each change
 * is saved and echoed through DebugClient.onDepthsLevel, and the listener returns true on every
 * path.
 */
package com.telvenex.minecrement_utils;

import java.util.regex.Matcher;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class DepthsAutoDetectClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ChatEventRouter.registerAllowGame((plain, overlay) -> {
            // Only server announcements count; player chat is ignored.
            if (overlay) return true;
            if (ChatPatterns.hasPlayerChatEnvelope(plain)) return true;

            Matcher breakthrough = ChatPatterns.BREAKTHROUGH_ANNOUNCE.matcher(plain);
            if (breakthrough.find()) {
                class_310 mc = class_310.method_1551();
                if (mc.field_1724 == null) return true;
                if (ChatPatterns.namesPlayer(plain, mc.field_1724.method_5477().getString())) {
                    // The level is capped, so an announced 11 is stored as 8.
                    setLevel(Math.min(Integer.parseInt(breakthrough.group(1)), 8));
                }
                return true;
            }

            // Checked only when no breakthrough matched, so at most one change is made per
            // message.
            if (ChatPatterns.TIMELINE_ANNOUNCE.matcher(plain).find()) {
                class_310 mc = class_310.method_1551();
                if (mc.field_1724 == null) return true;
                if (ChatPatterns.namesPlayer(plain, mc.field_1724.method_5477().getString())) {
                    setLevel(0);
                }
            }
            return true;
        });
    }

    private static void setLevel(int level) {
        MinecrementConfig config = MinecrementConfig.get();
        config.depthsUnlockLevel = level;
        // The change is saved to disk before the debug echo runs.
        MinecrementConfig.save();
        DebugClient.onDepthsLevel(level);
    }
}
