package com.telvenex.minecrement_utils;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_412;
import net.minecraft.class_442;
import net.minecraft.class_639;
import net.minecraft.class_642;

@Environment(EnvType.CLIENT)
public class AutoReconnectClient implements ClientModInitializer {

    private static class_642 lastServerData       = null; // cached so we can reconnect
    private static int       reconnectTicks        = -1;   // -1 = inactive
    private static boolean   wasInServer           = false; // true while connected
    private static int       minehutLobbyConfirmTicks = 0;  // ticks after lobby detection starts
    private static int       minehutRejoinTicks = -1;  // -1 = inactive, counts down before /join
    private static int       autoMineDelayTicks = -1;  // -1 = inactive, counts down before /automine
    private static boolean   shouldRunAutoMineCommand = false; // send /am on the next connected tick
    private static volatile boolean manualDisconnectRequested = false; // set by notifyManualDisconnect

    @Override
    public void onInitializeClient() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            MinecrementConfig cfg = MinecrementConfig.get();

            if (!cfg.autoReconnectEnabled) {
                reset();
                return;
            }

            // Both the player and the network handler must exist to count as connected. During
            // login or on menus one of them is null, so the disconnected branch runs.
            boolean inServer = client.field_1724 != null && client.method_1562() != null;

            // --- Connected: remember server ---
            if (inServer) {
                handleConnectedTick(client, cfg);
            } else {
                // The client has disconnected
                handleDisconnectedTick(client, cfg);
            }
        });
    }

    private static void handleConnectedTick(class_310 client, MinecrementConfig cfg) {
        class_642 cur = client.method_1558();
        if (cur != null) {
            // Player is on a valid server — record it for future reconnects
            lastServerData = cur;
            wasInServer    = true;
        }

        // Consumed before the delay check so the queued /am is sent exactly once, on the first
        // tick with a live network handler after reconnecting.
        if (shouldRunAutoMineCommand) {
            shouldRunAutoMineCommand = false;
            client.method_1562().method_45730("am");
        }

        handleMinehutLobbyDetection(client, cfg);

        // A delay of 400 reaches zero on the 400th connected tick after arming; the zero branch
        // then fires once and resets to -1.
        if (autoMineDelayTicks > 0) {
            autoMineDelayTicks--;
        }

        if (autoMineDelayTicks == 0) {
            autoMineDelayTicks = -1;

            if (client.method_1562() != null) {
                client.method_1562().method_45730("automine");
                client.field_1724.method_7353(MinecrementText.message("AutoMine restarted."), false);
            }
        }
    }

    private static void handleDisconnectedTick(class_310 client, MinecrementConfig cfg) {
        // Not in a server (disconnect happened)
        minehutLobbyConfirmTicks = 0;
        minehutRejoinTicks       = -1;
        autoMineDelayTicks       = -1;

        // Manual disconnect → skip auto reconnect for this disconnect.
        if (manualDisconnectRequested) {
            manualDisconnectRequested = false;
            // Messages are sent only if a session or countdown was active, so a stray flag while
            // idle stays silent.
            if (wasInServer || reconnectTicks != -1) {
                WebhookClient.sendAutoReconnectWebhook(
                    "Manual disconnect detected, Auto Reconnect temp disabled."
                );
                sendSystemMessage(client, "Manual disconnect detected, Auto Reconnect temp disabled.");
            }
            reset();
            return;
        }

        // Just disconnected — arm the countdown
        if (wasInServer && lastServerData != null && reconnectTicks == -1) {
            reconnectTicks = cfg.getAutoReconnectDelayTicks();
            wasInServer    = false; // prevent re-triggering before we're back connected
            WebhookClient.sendAutoReconnectWebhook("Auto-reconnect initiated");
            sendSystemMessage(client, "Disconnected. Reconnecting in " + cfg.autoReconnectDelaySeconds + " seconds...");
            return;
        }

        // Count down
        if (reconnectTicks > 0) {
            reconnectTicks--;
            return;
        }

        // Countdown finished — reconnect
        if (reconnectTicks == 0 && lastServerData != null) {
            reconnectTicks = -1;
            reconnect(client, lastServerData);
        }
    }

    private static void handleMinehutLobbyDetection(class_310 client, MinecrementConfig cfg) {
        if (!cfg.autoReconnectDetectMinehutLobby) {
            minehutLobbyConfirmTicks = 0;
            minehutRejoinTicks = -1;
            return;
        }

        if (!isInMinehutLobby(client)) {
            minehutLobbyConfirmTicks = 0;
            minehutRejoinTicks = -1;
            return;
        }

        minehutLobbyConfirmTicks++;
        // Slot 0 must hold the lobby item for 40 consecutive connected ticks (2 seconds) before a
        // rejoin is scheduled. This filters out brief inventory changes.
        if (minehutLobbyConfirmTicks >= 40 && minehutRejoinTicks == -1) {
            minehutRejoinTicks = cfg.getAutoReconnectDelayTicks();
            client.field_1724.method_7353(MinecrementText.message("Minehut lobby detected. Rejoining Minecrement..."), false);
        }

        if (minehutRejoinTicks > 0) {
            minehutRejoinTicks--;
            return;
        }

        if (minehutRejoinTicks == 0) {
            minehutRejoinTicks = -1;
            minehutLobbyConfirmTicks = 0;
            client.method_1562().method_45730("join minecrement");
            // Delay AM by 20s after sending join minecrement to allow lobby load
            autoMineDelayTicks = 400;
            client.field_1724.method_7353(MinecrementText.message("Sent /join minecrement."), false);
        }
    }

    // ---------------------------------------------------------------
    // Reconnect
    // ---------------------------------------------------------------
    private static void reconnect(class_310 client, class_642 serverData) {
        // The address is parsed from the cached entry's address string, and the same entry is
        // passed to the connect call.
        class_639 serverAddress = class_639.method_2950(serverData.field_3761);
        // Queue AM command for the first tick after reconnect completes.
        shouldRunAutoMineCommand = true;
        // Connect with a fresh title screen as the parent screen.
        class_412.method_36877(
            new class_442(),
            client,
            serverAddress,
            serverData,
            false,
            null
        );
    }

    // ---------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------
    private static boolean isInMinehutLobby(class_310 client) {
        if (client.field_1724 == null) return false;
        return client.field_1724.method_31548().method_5438(0).method_31574(class_1802.field_8251);
    }

    public static void notifyManualDisconnect() {
        manualDisconnectRequested = true;
    }

    /**
     * Runs every tick while the feature is disabled, so no countdown resumes on re-enable. The
     * cached server entry is intentionally kept.
     */
    private static void reset() {
        reconnectTicks = -1;
        wasInServer    = false;
        minehutLobbyConfirmTicks = 0;
        minehutRejoinTicks = -1;
        autoMineDelayTicks = -1;
        shouldRunAutoMineCommand = false;
        manualDisconnectRequested = false;
        // Note: lastServerData is kept so re-enabling still works
    }

    /**
     * Falls back to stdout when there is no player, for example on the disconnect screen.
     */
    private static void sendSystemMessage(class_310 client, String message) {
        if (client.field_1724 != null) {
            client.field_1724.method_7353(MinecrementText.message(message), false);
        } else {
            System.out.println("[Minecrement Utils] " + message);
        }
    }
}
