/*
 * Filters incoming game messages through ALLOW_GAME, where returning false hides a message. With
 * hideTips on, it hides lines containing any of six fixed ◆ tip phrases plus the blank lines after
 * them, using two static flags that a tip sets and the next non-blank line clears. In admin builds
 * with adminFilterNewlines, every blank line is hidden whether or not hideTips is on.
 */
package com.telvenex.minecrement_utils;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;

@Environment(EnvType.CLIENT)
public class TipFilterClient implements ClientModInitializer {
    private static boolean lastWasTip = false;
    private static boolean suppressNextBlank = false;

    @Override
    public void onInitializeClient() {
        ClientReceiveMessageEvents.ALLOW_GAME.register((message, overlay) -> {
            MinecrementConfig config = MinecrementConfig.get();

            // Checked before hideTips, so admin blank-line filtering works with tip hiding off.
            if (MinecrementBuild.IS_ADMIN && config.adminFilterNewlines && isBlank(message.getString())) {
                return false;
            }

            if (!config.hideTips) {
                return true;
            }

            String msg = message.getString();

            if (isTipMessage(msg)) {
                lastWasTip = true;
                suppressNextBlank = true;
                return false;
            }

            // Swallow the blank spacer lines that surround a hidden tip
            if (isBlank(msg)) {
                // A tip sets both flags, so up to two blank lines after it are hidden: the first
                // clears suppressNextBlank, the second lastWasTip, and a third is shown.
                if (suppressNextBlank) {
                    suppressNextBlank = false;
                    return false;
                }

                if (lastWasTip) {
                    lastWasTip = false;
                    return false;
                }

                return true;
            }

            // Any shown non-blank line ends the tip's effect, so later blank lines are shown
            // again.
            lastWasTip = false;
            suppressNextBlank = false;
            return true;
        });
    }

    /**
     * Matches a phrase anywhere in the plain text, not only at the start.
     */
    private static boolean isTipMessage(String msg) {
        if (msg == null) {
            return false;
        }

        return msg.contains("◆ HELP! Confused?")
                || msg.contains("◆ Click HERE to join our DISCORD!")
                || msg.contains("◆ GOAL!")
                || msg.contains("◆ PRO TIP!")
                || msg.contains("◆ DID YOU KNOW?")
                || msg.contains("◆ Click HERE to view our STORE!");
    }

    /**
     * Null counts as blank, as do lines holding only whitespace.
     */
    private static boolean isBlank(String msg) {
        return msg == null || msg.trim().isEmpty();
    }
}
