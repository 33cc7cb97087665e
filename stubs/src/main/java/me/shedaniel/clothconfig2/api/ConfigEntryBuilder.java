// Stand-in for Cloth Config's ConfigEntryBuilder: starts each kind of row.
package me.shedaniel.clothconfig2.api;

import me.shedaniel.clothconfig2.impl.builders.BooleanToggleBuilder;
import me.shedaniel.clothconfig2.impl.builders.EnumSelectorBuilder;
import me.shedaniel.clothconfig2.impl.builders.IntFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.IntSliderBuilder;
import me.shedaniel.clothconfig2.impl.builders.StringFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.TextDescriptionBuilder;
import net.minecraft.class_2561;

public class ConfigEntryBuilder {
    public TextDescriptionBuilder startTextDescription(class_2561 text) {
        return new TextDescriptionBuilder(text);
    }

    public BooleanToggleBuilder startBooleanToggle(class_2561 fieldName, boolean value) {
        return new BooleanToggleBuilder(fieldName, value);
    }

    public IntSliderBuilder startIntSlider(class_2561 fieldName, int value, int min, int max) {
        return new IntSliderBuilder(fieldName, value, min, max);
    }

    public IntFieldBuilder startIntField(class_2561 fieldName, int value) {
        return new IntFieldBuilder(fieldName, value);
    }

    public StringFieldBuilder startStrField(class_2561 fieldName, String value) {
        return new StringFieldBuilder(fieldName, value);
    }

    public <T extends Enum<?>> EnumSelectorBuilder<T> startEnumSelector(class_2561 fieldName, Class<T> type, T value) {
        return new EnumSelectorBuilder<>(fieldName, type, value);
    }
}
