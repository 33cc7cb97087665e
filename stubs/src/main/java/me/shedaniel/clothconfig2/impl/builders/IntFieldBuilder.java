// Stand-in for Cloth Config's IntFieldBuilder: any whole number.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Function;
import net.minecraft.class_2561;

public class IntFieldBuilder extends FieldBuilder<Integer, IntFieldBuilder> {
    public IntFieldBuilder(class_2561 fieldName, int value) {
        super(fieldName, value);
    }

    @Override
    protected Function<Integer, class_2561> display() {
        return value -> class_2561.method_43470(String.valueOf(value));
    }

    @Override
    protected Integer parse(String text) {
        return Integer.parseInt(text.trim());
    }
}
