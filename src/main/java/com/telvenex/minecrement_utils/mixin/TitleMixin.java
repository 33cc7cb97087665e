package com.telvenex.minecrement_utils.mixin;

import com.telvenex.minecrement_utils.CurrencyTrackerClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5904;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_634.class)
public class TitleMixin {
    /**
     * TAIL with no filtering here: every title text, whatever it says, goes to recordLevelUpTitle.
     * At HEAD it would also run on the network thread, before forceMainThread re-queues the
     * handler, and count each title twice.
     */
    @Inject(method = "method_34083", at = @At("TAIL"))
    private void minecrement_utils$recordLevelUpTitle(class_5904 packet, CallbackInfo ci) {
        CurrencyTrackerClient.recordLevelUpTitle(packet.comp_2281());
    }
}
