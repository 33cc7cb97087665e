/*
 * A config-screen list entry that holds no value and shows a label with an "Open" button on the
 * right, which switches to the HUD editor. The screen open at click time becomes the editor's
 * parent. Each render places the button from the row's coordinates. The button is returned as both
 * child and narratable, so it receives input and narration.
 */
package com.telvenex.minecrement_utils;

import java.util.List;
import java.util.Optional;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_6379;

@Environment(EnvType.CLIENT)
public class HudEditorButtonEntry extends AbstractConfigListEntry<Void> {
    private final class_4185 button;

    public HudEditorButtonEntry() {
        super(class_2561.method_43470("HUD Editor"), false);
        // field_1755 is read when the button is pressed, not when the entry is built, so the
        // editor returns to the screen shown at that moment.
        button = class_4185.method_46430(class_2561.method_43470("Open"), event -> class_310.method_1551()
                .method_1507(new HudEditorScreen(class_310.method_1551().field_1755)))
                .method_46434(0, 0, 90, 20)
                .method_46431();
    }

    @Override
    public Optional<Void> getDefaultValue() {
        return Optional.empty();
    }

    @Override
    public Void getValue() {
        return null;
    }

    @Override
    public int getItemHeight() {
        return 28;
    }

    @Override
    public void render(class_332 graphics, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float delta) {
        graphics.method_51439(class_310.method_1551().field_1772, getFieldName(), x, y + 8, getPreferredTextColor(), false);
        // 92 is the 90 px button width plus a 2 px right margin. y + 4 centers the 20 px button in
        // the 28 px row.
        button.method_46421(x + entryWidth - 92);
        button.method_46419(y + 4);
        button.method_25394(graphics, mouseX, mouseY, delta);
    }

    @Override
    public List<? extends class_364> method_25396() {
        // Listing the button as a child lets the list pass clicks to it.
        return List.of(button);
    }

    @Override
    public List<? extends class_6379> narratables() {
        return List.of(button);
    }
}
