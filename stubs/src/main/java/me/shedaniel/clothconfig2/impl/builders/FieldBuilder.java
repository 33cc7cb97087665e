// Stand-in for Cloth Config's FieldBuilder: the settings every value row shares.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;
import java.util.function.Function;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.gui.entries.FieldEntry;
import net.minecraft.class_2561;

public abstract class FieldBuilder<T, SELF extends FieldBuilder<T, SELF>> {
    private final class_2561 fieldName;
    private final T value;
    private T defaultValue;
    private Consumer<T> saveConsumer;

    protected FieldBuilder(class_2561 fieldName, T value) {
        this.fieldName = fieldName;
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    private SELF self() {
        return (SELF) this;
    }

    public SELF setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return self();
    }

    public SELF setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return self();
    }

    /** Tooltips only show on hover, which the stand-in screen has no use for. */
    public SELF setTooltip(class_2561... lines) {
        return self();
    }

    /** How the row shows its value. */
    protected abstract Function<T, class_2561> display();

    /** How a typed value becomes the row's value; throws for text the row would not accept. */
    protected abstract T parse(String text);

    public AbstractConfigListEntry<T> build() {
        return new FieldEntry<>(fieldName, value, defaultValue, saveConsumer, display(), this::parse);
    }
}
