// Stand-in for Minecraft's Screen (class_437): a title, buttons, and mouse and key input.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public abstract class class_437 implements class_364, class_4068 {
    public final class_2561 field_22785;
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    /** The screen's widgets; Fabric's Screens.getButtons hands out this list. */
    public final List<class_339> buttons = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Sets the screen up for the window, as the game does whenever it is shown. */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        buttons.clear();
        method_25426();
        ScreenEvents.AFTER_INIT.invoker().afterInit(client, this, width, height);
    }

    protected void method_25426() {
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    @SuppressWarnings("unchecked")
    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T child) {
        buttons.add((class_339) child);
        return child;
    }

    /** Every button reachable on the screen, for pressing by label. */
    public List<class_339> allButtons() {
        return buttons;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 button : buttons) {
            button.method_25394(context, mouseX, mouseY, delta);
        }
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        // Vanilla also focuses the clicked child and starts dragging; this only passes the click
        // on.
        for (class_339 button : new ArrayList<>(buttons)) {
            if (button.method_25402(click, doubleClick)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25404(class_11908 key) {
        if (key.comp_4795() == 256) {
            method_25419();
            return true;
        }
        return false;
    }
}
