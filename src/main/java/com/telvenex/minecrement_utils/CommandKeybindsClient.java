/*
 * Each client tick end, checks seven keybinds from KeybindsClient in a fixed order and turns their
 * presses into actions. Five keys send a server command through sendCommand with optional chat
 * feedback, and the two teleport keys run TpBestMineCommand and TpBestDepthCommand.
 */
package com.telvenex.minecrement_utils;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_310;

/**
 * Listens for each keybind on END_CLIENT_TICK and sends the bound command.
 */
@Environment(EnvType.CLIENT)
public class CommandKeybindsClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The while loop keeps handling presses for as long as method_1436 reports one, so
            // more than one press can be acted on in a single tick.
            while (KeybindsClient.autoMineKey.method_1436()) {
                sendCommand(client, "automine", "AutoMine command sent.");
            }
            while (KeybindsClient.runRebirthKey.method_1436()) {
                sendCommand(client, "run rebirth", "Rebirth command sent.");
            }
            while (KeybindsClient.runPrestigeKey.method_1436()) {
                sendCommand(client, "run prestige", "Prestige command sent.");
            }
            while (KeybindsClient.runAscensionKey.method_1436()) {
                sendCommand(client, "run ascension", "Ascension command sent.");
            }
            while (KeybindsClient.runTranscensionKey.method_1436()) {
                sendCommand(client, "run transcension", "Transcension command sent.");
            }
            while (KeybindsClient.tpBestMineKey.method_1436()) {
                TpBestMineCommand.run();
            }
            while (KeybindsClient.tpBestDepthKey.method_1436()) {
                TpBestDepthCommand.run();
            }
        });
    }

    private static void sendCommand(class_310 client, String command, String feedback) {
        // The connection is needed to send and field_1724 is needed for the feedback line, so when
        // either is null the press is dropped with no message.
        if (client.field_1724 == null || client.method_1562() == null) return;
        client.method_1562().method_45730(command);
        // Optional chat confirmation, controlled by the "keybindFeedback" config option.
        if (MinecrementConfig.get().keybindFeedback) {
            client.field_1724.method_7353(MinecrementText.message(feedback), false);
        }
    }
}
