/*
 * Answers matching game messages with "gg". A listener registered through
 * ChatEventRouter.registerGame filters each plain message and applies a cooldown. It then starts a
 * thread that sleeps for the configured delay and hands the send to the client thread through
 * client.execute.
 */
package com.telvenex.minecrement_utils;

import java.util.Locale;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class AutoGgClient implements ClientModInitializer {
    /**
     * Every keyword must appear, compared case-insensitively; the last one is written as escaped
     * Unicode characters and is lower-cased like the rest.
     */
    private static final String[] REQUIRED_KEYWORDS = {"GG!", "has purchased", "on",
            "\u1d0d\u026a\u0274\u1d07\u1d04\u0280\u1d07\u1d0d\u1d07\u0274\u1d1b.\u1d1b\u1d07\u0299\u1d07x.\u026a\u1d0f"};

    private static long lastReplyMillis = 0L;

    @Override
    public void onInitializeClient() {
        ChatEventRouter.registerGame((plain, overlay) -> {
            MinecrementConfig config = MinecrementConfig.get();
            if (!config.autoGgEnabled) return;

            if (overlay) return;

            // Messages containing "»" or "From" are skipped even when every keyword is present.
            if (plain.contains("»")) return;
            if (plain.contains("From")) return;

            if (!containsAllKeywords(plain)) return;

            long now = System.currentTimeMillis();
            // The cooldown uses the same value as the send delay, and lastReplyMillis is set
            // before the thread starts, so a second match within that time gets no reply.
            if (now - lastReplyMillis < config.getAutoGgDelayMillis()) return;

            class_310 client = class_310.method_1551();
            if (client.field_1724 == null || client.method_1562() == null) return;

            lastReplyMillis = now;
            WebhookClient.sendDebugWebhook("Auto-GG initiated");

            new Thread(() -> {
                try {
                    Thread.sleep(config.getAutoGgDelayMillis());
                } catch (InterruptedException ignored) {
                }

                // Checked again after the sleep because the connection may have gone away
                // meanwhile; an interrupted sleep only makes the send happen sooner.
                if (client.field_1724 != null && client.method_1562() != null) {
                    client.execute(() -> client.method_1562().method_45729("gg"));
                }
            }).start();
        });
    }

    private static boolean containsAllKeywords(String message) {
        if (message == null || message.isEmpty()) return false;
        String normalized = message.toLowerCase(Locale.ROOT);
        for (String keyword : REQUIRED_KEYWORDS) {
            // Substring match: "on" is satisfied by those two letters anywhere in the message, not
            // only as a separate word.
            if (!normalized.contains(keyword.toLowerCase(Locale.ROOT))) return false;
        }
        return true;
    }
}
