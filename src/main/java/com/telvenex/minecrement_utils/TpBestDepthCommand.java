package com.telvenex.minecrement_utils;

import com.mojang.brigadier.Command;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class TpBestDepthCommand implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Registers both a long command name and a short alias with identical behavior. Each
        // always counts as a success, no matter what the teleport helper does.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            dispatcher.register(ClientCommandManager.literal("tpbestdepth").executes(ctx -> {
                run();
                return Command.SINGLE_SUCCESS;
            }));

            dispatcher.register(ClientCommandManager.literal("tpbd").executes(ctx -> {
                run();
                return Command.SINGLE_SUCCESS;
            }));
        });
    }

    public static void run() {
        MineTeleportHelper.teleportToBestDepthMine(class_310.method_1551());
    }
}
