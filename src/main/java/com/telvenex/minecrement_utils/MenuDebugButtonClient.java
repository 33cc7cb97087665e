/*
 * After each screen finishes initializing, adds a "Dump Menu" button to class_465 screens when
 * debugMenuDumpButton is on; pressing it passes the client to DebugClient.dumpOpenMenu. The flag
 * is read at every screen init, so a change applies from the next screen opened.
 */
package com.telvenex.minecrement_utils;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_465;

@Environment(EnvType.CLIENT)
public class MenuDebugButtonClient implements ClientModInitializer {
    private static final int BUTTON_WIDTH = 90;
    private static final int BUTTON_HEIGHT = 14;

    @Override
    public void onInitializeClient() {
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (!MinecrementConfig.get().debugMenuDumpButton) {
                return;
            }

            // Screens that are not class_465 get no button.
            if (!(screen instanceof class_465)) {
                return;
            }

            // Centered at the top: with scaledWidth 400 the button spans x 155 to 245 at y 4.
            class_4185 button = class_4185.method_46430(class_2561.method_43470("Dump Menu"), b -> DebugClient.dumpOpenMenu(client))
                    .method_46434((scaledWidth / 2) - (BUTTON_WIDTH / 2), 4, BUTTON_WIDTH, BUTTON_HEIGHT)
                    .method_46431();

            Screens.getButtons(screen).add(button);
        });
    }
}
