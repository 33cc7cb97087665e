// Stand-in for Cloth Config's TextDescriptionBuilder: a row of text with no value.
package me.shedaniel.clothconfig2.impl.builders;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.gui.entries.FieldEntry;
import net.minecraft.class_2561;

public class TextDescriptionBuilder {
    private final class_2561 text;

    public TextDescriptionBuilder(class_2561 text) {
        this.text = text;
    }

    public AbstractConfigListEntry<Void> build() {
        return new FieldEntry<>(text, null, null, null, null, null);
    }
}
