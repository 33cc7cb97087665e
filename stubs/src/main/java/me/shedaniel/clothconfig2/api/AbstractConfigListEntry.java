// Stand-in for Cloth Config's AbstractConfigListEntry: one row of a config screen.
package me.shedaniel.clothconfig2.api;

import java.util.List;
import java.util.Optional;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_6379;

public abstract class AbstractConfigListEntry<T> {
    private final class_2561 fieldName;

    protected AbstractConfigListEntry(class_2561 fieldName, boolean requiresRestart) {
        // The requiresRestart flag is dropped here; Cloth Config keeps it.
        this.fieldName = fieldName;
    }

    public class_2561 getFieldName() {
        return fieldName;
    }

    public int getPreferredTextColor() {
        return 0xFFFFFFFF;
    }

    public int getItemHeight() {
        return 24;
    }

    public abstract T getValue();

    public abstract Optional<T> getDefaultValue();

    /** Hands the edited value to the entry's save consumer; rows without a value do nothing. */
    public void save() {
    }

    /** The value as the row shows it, "" for rows without one. */
    public String getDisplayedValue() {
        return "";
    }

    /** Edits the value as a player would; rows without a value refuse. */
    public void setValueFromString(String text) {
        throw new IllegalArgumentException(fieldName.getString() + " holds no value");
    }

    public abstract void render(class_332 graphics, int index, int y, int x, int entryWidth, int entryHeight,
                                int mouseX, int mouseY, boolean hovered, float delta);

    public abstract List<? extends class_364> method_25396();

    public abstract List<? extends class_6379> narratables();
}
