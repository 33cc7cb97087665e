// Stand-in for Cloth Config's BooleanToggleBuilder: shows Yes or No.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Function;
import net.minecraft.class_2561;

public class BooleanToggleBuilder extends FieldBuilder<Boolean, BooleanToggleBuilder> {
    public BooleanToggleBuilder(class_2561 fieldName, boolean value) {
        super(fieldName, value);
    }

    @Override
    protected Function<Boolean, class_2561> display() {
        return value -> class_2561.method_43470(value ? "Yes" : "No");
    }

    @Override
    protected Boolean parse(String text) {
        return switch (text.toLowerCase()) {
            case "true", "yes" -> true;
            case "false", "no" -> false;
            default -> throw new IllegalArgumentException("Not a yes/no value: " + text);
        };
    }
}
