/*
 * Hands the plain text of each message passed to method_1758 of class_329 to DebugClient,
 * ActionBarStatsClient and RuneTimer, in that order, before that method's own code runs.
 */
package com.telvenex.minecrement_utils.mixin;

import com.telvenex.minecrement_utils.ActionBarStatsClient;
import com.telvenex.minecrement_utils.DebugClient;
import com.telvenex.minecrement_utils.RuneTimer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_329;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public class ActionBarMixin {
    /**
     * require = 0 lets the mod load even if method_1758 is not found; the three readers then get
     * no text.
     */
    @Inject(method = "method_1758", at = @At("HEAD"), require = 0)
    private void minecrement_utils$readOverlayMessage(class_2561 message, boolean animateColor, CallbackInfo ci) {
        // A null message reaches none of the readers.
        if (message == null) {
            return;
        }
        String text = message.getString();
        DebugClient.onActionBar(text);
        ActionBarStatsClient.readActionBar(text);
        RuneTimer.readActionBar(text);
    }
}
