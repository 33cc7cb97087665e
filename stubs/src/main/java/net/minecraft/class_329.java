// Stand-in for Minecraft's InGameHud (class_329): the action bar, the hotbar and armour, and HUD layers.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import standin.Log;
import standin.Mixins;

public class class_329 {
    private final class_338 chatHud = new class_338();

    public void method_1758(class_2561 message, boolean tinted) {
        Mixins.inject(class_329.class, this, "method_1758", "HEAD", message, tinted);
        // Only prints; vanilla shows the line above the hotbar for a few seconds.
        Log.print("[actionbar] " + message.getString());
    }

    public class_338 method_1743() {
        return chatHud;
    }

    public void setTitle(class_2561 title) {
        Log.print("[title] " + title.getString());
    }

    /** The hotbar along the bottom, the armour slots in a row above it, then the layers before chat. */
    public void render(class_332 context) {
        class_310 client = context.client();
        if (client.field_1724 == null) {
            return;
        }
        int left = class_310.WIDTH / 2 - 90;
        for (int slot = 0; slot < 9; slot++) {
            context.method_51432(client.field_1772, client.field_1724.method_31548().method_5438(slot), left + slot * 20 + 2, class_310.HEIGHT - 19, null);
        }
        for (class_1304 slot : class_1304.values()) {
            context.method_51432(client.field_1772, client.field_1724.method_6118(slot), left + slot.ordinal() * 20 + 2, class_310.HEIGHT - 39, null);
        }
        HudElementRegistry.renderBefore(VanillaHudElements.CHAT, context);
    }
}
