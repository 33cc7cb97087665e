package com.telvenex.minecrement_utils.mixin;

import com.telvenex.minecrement_utils.CurrencyTrackerClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2765;
import net.minecraft.class_2767;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_634;
import net.minecraft.class_6880;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_634.class)
public class SoundMixin {
    /**
     * Both the positional and the entity sound packets are checked, so the level-up sound counts
     * whichever way it arrives. TAIL, because vanilla first runs these handlers on the network
     * thread, where forceMainThread re-queues them on the client thread and stops them before the
     * tail; so each packet counts once, on the client thread.
     */
    @Inject(method = "method_11146", at = @At("TAIL"))
    private void minecrement_utils$trackLevelUpSound(class_2767 packet, CallbackInfo ci) {
        if (isLevelUpSound(packet.method_11894())) {
            CurrencyTrackerClient.recordLevelUpSound();
        }
    }

    @Inject(method = "method_11125", at = @At("TAIL"))
    private void minecrement_utils$trackLevelUpEntitySound(class_2765 packet, CallbackInfo ci) {
        if (isLevelUpSound(packet.method_11882())) {
            CurrencyTrackerClient.recordLevelUpSound();
        }
    }

    /**
     * Compares by reference with the single registered constant; a null holder counts as no match.
     */
    private static boolean isLevelUpSound(class_6880<class_3414> sound) {
        return sound != null && sound.comp_349() == class_3417.field_14709;
    }
}
