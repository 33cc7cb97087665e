// Stand-in for Cloth Config's IntFieldBuilder: any whole number, or one within the min and max when set.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Function;
import net.minecraft.class_2561;

public class IntFieldBuilder extends FieldBuilder<Integer, IntFieldBuilder> {
    private int min = Integer.MIN_VALUE;
    private int max = Integer.MAX_VALUE;

    public IntFieldBuilder(class_2561 fieldName, int value) {
        super(fieldName, value);
    }

    public IntFieldBuilder setMin(int min) {
        this.min = min;
        return this;
    }

    public IntFieldBuilder setMax(int max) {
        this.max = max;
        return this;
    }

    @Override
    protected Function<Integer, class_2561> display() {
        return value -> class_2561.method_43470(String.valueOf(value));
    }

    /** Like the real field, a value out of range is refused rather than saved. */
    @Override
    protected Integer parse(String text) {
        int value = Integer.parseInt(text.trim());
        if (value < min || value > max) {
            throw new IllegalArgumentException("Value out of range: " + min + ".." + max);
        }
        return value;
    }
}
