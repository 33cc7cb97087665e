package com.telvenex.minecrement_utils;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3489;

/**
 * "Ensure Mob Engage Is On": after the server's disengage line, or on joining with a sword in the
 * main hand, simulates one left click so the mob fight resumes.
 */
@Environment(EnvType.CLIENT)
public class PveEngageRestartClient implements ClientModInitializer {
    /**
     * -1 means no click is pending. A positive value is counted down once per client tick before
     * the click, so 20 presses the key on the 21st tick after arming.
     */
    private static int engageTicks = -1;
    /**
     * False while disconnected, so the sword check below runs once, on the first connected tick
     * after each join.
     */
    private static boolean wasConnected = false;

    @Override
    public void onInitializeClient() {
        // Always returns true so the message is never hidden; only the exact disengage line from
        // the server arms the click.
        ChatEventRouter.registerAllowGame((raw, overlay) -> {
            // Action bar copies of the line never arm the click.
            if (overlay) return true;
            // A player quoting the disengage line in chat must not arm it.
            if (ChatPatterns.hasPlayerChatEnvelope(raw)) return true;
            if (!ChatPatterns.PVE_DISENGAGE.matcher(raw).matches()) return true;

            if (MinecrementConfig.get().pveEngageRestartEnabled) {
                // Arming again while a click is pending restarts the 20-tick wait; it never queues
                // a second press.
                engageTicks = 20;
            }
            return true;
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // A disconnect cancels a pending click.
            if (client.field_1724 == null || client.method_1562() == null) {
                wasConnected = false;
                engageTicks = -1;
                return;
            }

            // Rejoining mid-fight: the sword in hand means a fight was going on.
            if (!wasConnected) {
                wasConnected = true;
                // Checked only on the first connected tick, not on every tick the sword is held.
                if (MinecrementConfig.get().pveEngageRestartEnabled
                        && client.field_1724.method_6047().method_31573(class_3489.field_42611)) {
                    engageTicks = 20;
                }
            }

            if (engageTicks < 0) return;

            if (engageTicks > 0) {
                engageTicks--;
                return;
            }

            // One press of whatever the attack key is bound to, handled by the game as a left click.
            class_304.method_1420(KeyBindingHelper.getBoundKeyOf(client.field_1690.field_1886));
            // Back to idle, so one disengage line or one join gives exactly one press.
            engageTicks = -1;
        });
    }
}
