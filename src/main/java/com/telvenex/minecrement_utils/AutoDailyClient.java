/*
 * Sends the "daily" command through client.method_1562().method_45730 on a tick countdown: first
 * 200 ticks after client.field_1724 and client.method_1562() both become non-null, then again
 * every autoDailyIntervalMinutes. Disconnecting or switching the option off sets the countdown
 * back to -1.
 */
package com.telvenex.minecrement_utils;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

@Environment(EnvType.CLIENT)
public class AutoDailyClient implements ClientModInitializer {
    private static final int TICKS_PER_SECOND = 20;

    private static boolean wasConnected = false;
    private static int dailyTicks = -1;

    @Override
    public void onInitializeClient() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            MinecrementConfig config = MinecrementConfig.get();
            boolean isConnected = client.field_1724 != null && client.method_1562() != null;

            // wasConnected keeps tracking the connection here, so turning the option on while
            // already connected skips the 200-tick start delay: dailyTicks is -1, not above 0, and
            // the command goes out on that tick.
            if (!config.autoDailyEnabled) {
                dailyTicks = -1;
                wasConnected = isConnected;
                return;
            }

            if (!isConnected) {
                wasConnected = false;
                dailyTicks = -1;
                return;
            }

            if (!wasConnected) {
                wasConnected = true;
                dailyTicks = 200; // 10 seconds
                return;
            }

            if (dailyTicks > 0) {
                dailyTicks--;
                return;
            }

            client.method_1562().method_45730("daily");
            // A 30-minute setting gives 30 × 60 × 20 = 36000 ticks.
            dailyTicks = config.autoDailyIntervalMinutes * 60 * TICKS_PER_SECOND;
        });
    }
}
