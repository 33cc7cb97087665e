/*
 * Once class_332 has finished method_51432 for an item stack, EquipmentTierCountOverlay draws its
 * tier count over that stack at the same x and y.
 */
package com.telvenex.minecrement_utils.mixin;

import com.telvenex.minecrement_utils.EquipmentTierCountOverlay;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_332.class)
public class GuiGraphicsMixin {
    /**
     * TAIL means the overlay is drawn after the vanilla output, so it sits on top. countString is
     * not used.
     */
    @Inject(method = "method_51432", at = @At("TAIL"))
    private void minecrement_utils$renderEquipmentTierCount(
            class_327 font,
            class_1799 stack,
            int x,
            int y,
            String countString,
            CallbackInfo ci
    ) {
        // The cast through Object is needed because the mixin class is not a class_332 at compile
        // time.
        EquipmentTierCountOverlay.render(font, (class_332) (Object) this, stack, x, y);
    }
}
