/*
 * Client initializer offering two ways to open the config screen: a client command with no
 * arguments and a keybind polled at the end of every client tick. Both go through openConfig(),
 * which queues the screen change through the client and passes the then-current screen as the
 * parent.
 */
package com.telvenex.minecrement_utils;

import com.mojang.brigadier.Command;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class OpenConfigCommand implements ClientModInitializer {

    @Override
    public void onInitializeClient() {

        // /minecrementutils — opens config from inside the game
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            // The command takes no arguments and always reports a single success.
            dispatcher.register(
                ClientCommandManager.literal("minecrementutils")
                    .executes(ctx -> {
                        openConfig();
                        return Command.SINGLE_SUCCESS;
                    })
            );
        });

        // Config keybind — loop with while so double-presses aren't missed
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (KeybindsClient.openConfigKey.method_1436()) {
                openConfig();
            }
        });
    }

    /**
     * The change is queued through client.execute instead of being done inline, and field_1755 is
     * read when the queued task runs, so the screen open at that moment becomes the parent.
     */
    private static void openConfig() {
        class_310 client = class_310.method_1551();
        client.execute(() ->
            client.method_1507(MinecrementClothConfigScreen.create(client.field_1755))
        );
    }
}
