// Stand-in for Cloth Config's config screen: category tabs, the selected category's rows, and
// Cancel / Save & Quit. Saving hands every row's value to its save consumer, then runs the saving runnable.
package me.shedaniel.clothconfig2.gui;

import java.util.ArrayList;
import java.util.List;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class ClothConfigScreen extends class_437 {
    private final class_437 parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;
    private ConfigCategory selected;

    public ClothConfigScreen(class_437 parent, class_2561 title, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
        this.selected = categories.isEmpty() ? null : categories.get(0);
    }

    @Override
    protected void method_25426() {
        int x = 4;
        for (ConfigCategory category : categories) {
            int width = field_22793.method_27525(category.getCategoryKey()) + 8;
            method_37063(class_4185.method_46430(category.getCategoryKey(), button -> selected = category)
                    .method_46434(x, 20, width, 16).method_46431());
            x += width + 2;
        }
        method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), button -> method_25419())
                .method_46434(field_22789 / 2 - 154, field_22790 - 26, 150, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Save & Quit"), button -> {
            saveAll();
            method_25419();
        }).method_46434(field_22789 / 2 + 4, field_22790 - 26, 150, 20).method_46431());
    }

    public void saveAll() {
        for (ConfigCategory category : categories) {
            for (AbstractConfigListEntry<?> entry : category.getEntries()) {
                entry.save();
            }
        }
        savingRunnable.run();
    }

    public List<ConfigCategory> getCategories() {
        return categories;
    }

    @Override
    public void method_25419() {
        // Closes at once even after edits, unlike Cloth Config, which first asks whether to quit
        // without saving.
        field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        graphics.method_27534(field_22793, field_22785, field_22789 / 2, 6, 0xFFFFFFFF);
        if (selected != null) {
            int y = 40;
            List<AbstractConfigListEntry<?>> entries = selected.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                // Every row is drawn with hovered false and without scrolling, whereas Cloth
                // Config passes whether the mouse is over the row.
                entries.get(i).render(graphics, i, y, 20, field_22789 - 40, entries.get(i).getItemHeight(), mouseX, mouseY, false, delta);
                y += entries.get(i).getItemHeight();
            }
        }
        super.method_25394(graphics, mouseX, mouseY, delta);
    }

    /** The rows' own widgets (such as a button inside a row) take clicks after the screen's buttons. */
    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        if (super.method_25402(click, doubleClick)) {
            return true;
        }
        if (selected != null) {
            for (AbstractConfigListEntry<?> entry : selected.getEntries()) {
                for (class_364 child : entry.method_25396()) {
                    if (child.method_25402(click, doubleClick)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public List<class_339> allButtons() {
        List<class_339> all = new ArrayList<>(buttons);
        for (ConfigCategory category : categories) {
            for (AbstractConfigListEntry<?> entry : category.getEntries()) {
                for (class_364 child : entry.method_25396()) {
                    if (child instanceof class_339 widget) {
                        all.add(widget);
                    }
                }
            }
        }
        return all;
    }
}
