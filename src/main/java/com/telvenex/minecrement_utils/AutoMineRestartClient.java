/*
 * Sends the "am" command through method_45730 20 ticks after a game message exactly equal to
 * AUTO_MINE_DISABLED_MESSAGE arrives, when autoMineRestartEnabled is set. The chat listener only
 * arms restartTicks and always returns true. The tick handler counts it down, and -1 means idle.
 */
package com.telvenex.minecrement_utils;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

@Environment(EnvType.CLIENT)
public class AutoMineRestartClient implements ClientModInitializer {
    private static final String AUTO_MINE_DISABLED_MESSAGE =
            "[icon/checkmark@gui] Auto mine has been disabled!";

    private static int restartTicks = -1;

    @Override
    public void onInitializeClient() {
        ChatEventRouter.registerAllowGame((raw, overlay) -> {
            if (overlay) return true;
            if (raw.contains("»")) return true;
            // Exact equality: any extra text or different formatting around the message means no
            // restart.
            if (!raw.equals(AUTO_MINE_DISABLED_MESSAGE)) return true;

            if (MinecrementConfig.get().autoMineRestartEnabled) {
                // A repeat of the message before the command is sent starts the 20-tick count
                // over.
                restartTicks = 20;
            }

            return true;
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (restartTicks < 0) return;

            // Losing client.field_1724 or the connection cancels a pending restart.
            if (client.field_1724 == null || client.method_1562() == null) {
                restartTicks = -1;
                return;
            }

            if (restartTicks > 0) {
                restartTicks--;
                return;
            }

            client.method_1562().method_45730("am");
            restartTicks = -1;
        });
    }
}
