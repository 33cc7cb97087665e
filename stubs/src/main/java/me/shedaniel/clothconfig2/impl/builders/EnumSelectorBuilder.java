// Stand-in for Cloth Config's EnumSelectorBuilder: one of the enum's constants, chosen by name or label.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Function;
import net.minecraft.class_2561;

public class EnumSelectorBuilder<T extends Enum<?>> extends FieldBuilder<T, EnumSelectorBuilder<T>> {
    private final Class<T> type;
    /**
     * Plain toString; Cloth Config's default translates enums that supply a translation key.
     */
    private Function<Enum, class_2561> enumNameProvider = constant -> class_2561.method_43470(constant.toString());

    public EnumSelectorBuilder(class_2561 fieldName, Class<T> type, T value) {
        super(fieldName, value);
        this.type = type;
    }

    public EnumSelectorBuilder<T> setEnumNameProvider(Function<Enum, class_2561> enumNameProvider) {
        this.enumNameProvider = enumNameProvider;
        return this;
    }

    @Override
    protected Function<T, class_2561> display() {
        return constant -> enumNameProvider.apply(constant);
    }

    @Override
    protected T parse(String text) {
        for (T constant : type.getEnumConstants()) {
            if (constant.name().equalsIgnoreCase(text) || enumNameProvider.apply(constant).getString().equalsIgnoreCase(text)) {
                return constant;
            }
        }
        throw new IllegalArgumentException("Not one of the choices: " + text);
    }
}
