package com.telvenex.minecrement_utils;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_310;

/**
 * Adds short client commands as aliases for common Minecrement commands.
 * Each alias sends the target command to the server when run.
 */
@Environment(EnvType.CLIENT)
public class CommandAliasesClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Aliases are registered as client-side literals whenever the dispatcher is built, so the
        // server never sees the alias names themselves.
        ClientCommandRegistrationCallback.EVENT.register(
                (dispatcher, registryAccess) -> {
                    registerAlias(dispatcher, "ge", "gear");
                    registerAlias(dispatcher, "pr", "prestige");
                    registerAlias(dispatcher, "asc", "ascension");
                    registerAlias(dispatcher, "tr", "transcension");
                    registerAlias(dispatcher, "pa", "paradox");
                });
    }

    private static void registerAlias(CommandDispatcher<FabricClientCommandSource> dispatcher,
                                      String alias, String target) {
        // The alias takes no arguments, so anything typed after it fails to parse and is not
        // passed on to the target command.
        dispatcher.register(ClientCommandManager.literal(alias).executes(context -> {
            class_310 client = class_310.method_1551();
            // With no active connection the alias quietly does nothing but still reports success.
            if (client.method_1562() != null) {
                client.method_1562().method_45730(target);
            }
            return Command.SINGLE_SUCCESS;
        }));
    }
}
