// Stand-in for Cloth Config's IntSliderBuilder: a whole number kept within the slider's range.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Function;
import net.minecraft.class_2561;

public class IntSliderBuilder extends FieldBuilder<Integer, IntSliderBuilder> {
    private final int min;
    private final int max;
    private Function<Integer, class_2561> textGetter = value -> class_2561.method_43470("Value: " + value);

    public IntSliderBuilder(class_2561 fieldName, int value, int min, int max) {
        super(fieldName, value);
        this.min = min;
        this.max = max;
    }

    public IntSliderBuilder setTextGetter(Function<Integer, class_2561> textGetter) {
        this.textGetter = textGetter;
        return this;
    }

    @Override
    protected Function<Integer, class_2561> display() {
        return textGetter;
    }

    @Override
    protected Integer parse(String text) {
        return Math.max(min, Math.min(max, Integer.parseInt(text.trim())));
    }
}
