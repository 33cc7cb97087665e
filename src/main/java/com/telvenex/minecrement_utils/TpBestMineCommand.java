/*
 * Adds client-side commands that teleport to the best cave mine by delegating to
 * MineTeleportHelper. run() is public, so other code can start the same action without typing a
 * command.
 */
package com.telvenex.minecrement_utils;

import com.mojang.brigadier.Command;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class TpBestMineCommand implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Registers /tpbestmine and the alias /tpbm, which both run the same code. Both report
        // success even if no teleport happens.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            dispatcher.register(ClientCommandManager.literal("tpbestmine").executes(ctx -> {
                run();
                return Command.SINGLE_SUCCESS;
            }));

            dispatcher.register(ClientCommandManager.literal("tpbm").executes(ctx -> {
                run();
                return Command.SINGLE_SUCCESS;
            }));
        });
    }

    /**
     * Passes the client instance from class_310.method_1551() to MineTeleportHelper. Whether and
     * where a teleport happens is decided inside that helper.
     */
    public static void run() {
        MineTeleportHelper.teleportToBestCaveMine(class_310.method_1551());
    }
}
