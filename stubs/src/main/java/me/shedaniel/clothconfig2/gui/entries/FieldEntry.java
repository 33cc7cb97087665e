// Stand-in for Cloth Config's list entries (toggle, slider, field, selector, text): holds the edited value
// and hands it to the save consumer on save.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_6379;

public class FieldEntry<T> extends AbstractConfigListEntry<T> {
    private final T defaultValue;
    private final Consumer<T> saveConsumer;
    /** Both null for a text row. */
    private final Function<T, class_2561> display;
    private final Function<String, T> parser;
    private T value;

    public FieldEntry(class_2561 fieldName, T value, T defaultValue, Consumer<T> saveConsumer,
                      Function<T, class_2561> display, Function<String, T> parser) {
        super(fieldName, false);
        this.value = value;
        this.defaultValue = defaultValue;
        this.saveConsumer = saveConsumer;
        this.display = display;
        this.parser = parser;
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public Optional<T> getDefaultValue() {
        return Optional.ofNullable(defaultValue);
    }

    @Override
    public void save() {
        if (saveConsumer != null) {
            saveConsumer.accept(value);
        }
    }

    @Override
    public String getDisplayedValue() {
        return display == null ? "" : display.apply(value).getString();
    }

    @Override
    public void setValueFromString(String text) {
        if (parser == null) {
            super.setValueFromString(text);
        }
        value = parser.apply(text);
    }

    @Override
    public void render(class_332 graphics, int index, int y, int x, int entryWidth, int entryHeight,
                       int mouseX, int mouseY, boolean hovered, float delta) {
        class_327 font = class_310.method_1551().field_1772;
        graphics.method_51439(font, getFieldName(), x, y + 6, getPreferredTextColor(), false);
        String shown = getDisplayedValue();
        if (!shown.isEmpty()) {
            graphics.method_51433(font, shown, x + entryWidth - font.method_1727(shown), y + 6, 0xFFFFFFFF, false);
        }
    }

    @Override
    public List<? extends class_364> method_25396() {
        // No widgets here, so clicks never reach a row, unlike Cloth Config's entries, which
        // return their buttons and text fields.
        return List.of();
    }

    @Override
    public List<? extends class_6379> narratables() {
        return List.of();
    }
}
