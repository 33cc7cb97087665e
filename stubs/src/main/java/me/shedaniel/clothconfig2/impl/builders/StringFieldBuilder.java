// Stand-in for Cloth Config's StringFieldBuilder: free text.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Function;
import net.minecraft.class_2561;

public class StringFieldBuilder extends FieldBuilder<String, StringFieldBuilder> {
    public StringFieldBuilder(class_2561 fieldName, String value) {
        super(fieldName, value);
    }

    @Override
    protected Function<String, class_2561> display() {
        return class_2561::method_43470;
    }

    @Override
    protected String parse(String text) {
        return text;
    }
}
