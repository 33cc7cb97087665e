/*
 * Calls AutoReconnectClient.notifyManualDisconnect whenever method_73360 of class_310 is called.
 */
package com.telvenex.minecrement_utils.mixin;

import com.telvenex.minecrement_utils.AutoReconnectClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public class ManualDisconnectMixin {
    /**
     * At HEAD, the notice comes before the method's own code runs. The reason text is ignored.
     */
    @Inject(method = "method_73360", at = @At("HEAD"))
    private void minecrement_utils$onManualDisconnect(class_2561 reason, CallbackInfo ci) {
        AutoReconnectClient.notifyManualDisconnect();
    }
}
