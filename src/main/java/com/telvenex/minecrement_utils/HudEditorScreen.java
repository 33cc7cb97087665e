/*
 * A full-screen editor that draws every registered HUD element inside a frame, where each can be
 * dragged to move it or scrolled over to resize it. A left click picks the topmost element under
 * the cursor and records the cursor's offset from its corner. Dragging applies that offset so the
 * element does not jump, and release ends the drag and saves. Every position or scale change is
 * clamped so the scaled element stays on screen. Done and Escape both close through method_25419,
 * which saves the config and returns to the parent screen.
 */
package com.telvenex.minecrement_utils;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class HudEditorScreen extends class_437 {
    /**
     * Frames and hit boxes reach 4 px past the element on every side, so a 50x20 element gets a
     * 58x28 clickable box.
     */
    private static final int HANDLE_PADDING = 4;
    /**
     * Scale change per scroll notch, in percent.
     */
    private static final int SCROLL_STEP_PERCENT = 5;

    private final class_437 parent;
    /**
     * The last element clicked or scrolled. It stays highlighted and receives scrolls when the
     * cursor is over no element.
     */
    private MinecrementHud.Element selected;
    /**
     * Non-null only between a left press on an element and the matching release.
     */
    private MinecrementHud.Element dragging;
    /**
     * Cursor position minus the element's top-left corner at press time.
     */
    private int dragOffsetX;
    private int dragOffsetY;

    public HudEditorScreen(class_437 parent) {
        super(class_2561.method_43470("HUD Editor"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> method_25419())
                .method_46434(field_22789 / 2 - 50, field_22790 - 28, 100, 20)
                .method_46431());
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        // Translucent dark backdrop over the whole screen.
        graphics.method_25294(0, 0, field_22789, field_22790, 0x88000000);
        graphics.method_27534(field_22793, field_22785, field_22789 / 2, 10, 0xFFFFFFFF);
        graphics.method_25300(field_22793, "Drag a HUD to move it. Scroll over it to resize.", field_22789 / 2, 24, 0xFFAAAAAA);

        class_310 client = class_310.method_1551();
        for (MinecrementHud.Element element : MinecrementHud.elements()) {
            // Clamping each frame pulls back elements that no longer fit, for example after the
            // window shrinks, before they are drawn.
            clampToScreen(element, client);
            drawElementFrame(graphics, client, element, mouseX, mouseY);
            element.render(graphics, client, true);
        }

        if (MinecrementHud.elements().isEmpty()) {
            graphics.method_25300(field_22793, "No HUDs are registered yet.", field_22789 / 2, field_22790 / 2, 0xFFFF5555);
        }

        // The parent call draws the Done button after the elements, so it stays on top of them.
        super.method_25394(graphics, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        if (event.method_74245() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            // A click on empty space sets selected to null, clearing the highlight.
            selected = findElementAt(event.comp_4798(), event.comp_4799());
            if (selected != null) {
                dragging = selected;
                // A click at x 105 on an element at x 100 gives an offset of 5, so dragging the
                // cursor to 205 places the element at 200.
                dragOffsetX = (int) Math.round(event.comp_4798()) - selected.x(class_310.method_1551(), field_22789);
                dragOffsetY = (int) Math.round(event.comp_4799()) - selected.y(class_310.method_1551(), field_22790);
                return true;
            }
        }
        return super.method_25402(event, doubleClick);
    }

    @Override
    public boolean method_25403(class_11909 event, double dragX, double dragY) {
        if (event.method_74245() == GLFW.GLFW_MOUSE_BUTTON_LEFT && dragging != null) {
            MinecrementHud.Position position = dragging.position();
            class_310 client = class_310.method_1551();
            // The screen size minus the scaled size, floored at 0, so an element wider than the
            // screen gets a bound of 0 instead of a negative one.
            int maxX = Math.max(0, field_22789 - dragging.scaledWidth(client));
            int maxY = Math.max(0, field_22790 - dragging.scaledHeight(client));
            position.setX((int) Math.round(event.comp_4798()) - dragOffsetX, maxX);
            position.setY((int) Math.round(event.comp_4799()) - dragOffsetY, maxY);
            // Clamps again from the element's resolved position after both setters have run.
            clampToScreen(dragging, client);
            return true;
        }
        return super.method_25403(event, dragX, dragY);
    }

    @Override
    public boolean method_25406(class_11909 event) {
        if (event.method_74245() == GLFW.GLFW_MOUSE_BUTTON_LEFT && dragging != null) {
            dragging = null;
            // Saves once per drag on release, not on every drag event.
            MinecrementConfig.save();
            return true;
        }
        return super.method_25406(event);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling targets the hovered element, or the selected one when the cursor is over
        // nothing.
        MinecrementHud.Element element = findElementAt(mouseX, mouseY);
        if (element == null) {
            element = selected;
        }
        if (element != null && scrollY != 0.0D) {
            // Only the sign of scrollY matters; a horizontal scroll (scrollY 0) resizes nothing.
            // A large wheel delta still moves a single step.
            int nextScale = element.position().scalePercent() + (scrollY > 0.0D ? SCROLL_STEP_PERCENT : -SCROLL_STEP_PERCENT);
            element.position().setScalePercent(nextScale);
            // A new scale changes the scaled size, so the element is clamped again to keep a grown
            // element on screen.
            clampToScreen(element, class_310.method_1551());
            selected = element;
            MinecrementConfig.save();
            return true;
        }
        return super.method_25401(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean method_25404(class_11908 event) {
        // Routing Escape through method_25419 ensures the config is saved before leaving.
        if (event.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return super.method_25404(event);
    }

    @Override
    public void method_25419() {
        // Saving here covers both the Done button and Escape.
        MinecrementConfig.save();
        field_22787.method_1507(parent);
    }

    private MinecrementHud.Element findElementAt(double mouseX, double mouseY) {
        class_310 client = class_310.method_1551();
        // Walks from last to first because the render loop draws in list order, so the topmost
        // element wins where frames overlap.
        for (int i = MinecrementHud.elements().size() - 1; i >= 0; i--) {
            MinecrementHud.Element element = MinecrementHud.elements().get(i);
            if (isInside(element, client, mouseX, mouseY)) {
                return element;
            }
        }
        return null;
    }

    private boolean isInside(MinecrementHud.Element element, class_310 client, double mouseX, double mouseY) {
        int x = element.x(client, field_22789) - HANDLE_PADDING;
        int y = element.y(client, field_22790) - HANDLE_PADDING;
        int width = element.scaledWidth(client) + (HANDLE_PADDING * 2);
        int height = element.scaledHeight(client) + (HANDLE_PADDING * 2);
        // Both edges count as inside, and the padding is included.
        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
    }

    private void drawElementFrame(class_332 graphics, class_310 client, MinecrementHud.Element element, int mouseX, int mouseY) {
        boolean hovered = isInside(element, client, mouseX, mouseY);
        // Hovered, selected or dragged elements get an opaque white border and a darker fill;
        // others get a half-transparent border.
        boolean active = hovered || element == selected || element == dragging;
        int x = element.x(client, field_22789) - HANDLE_PADDING;
        int y = element.y(client, field_22790) - HANDLE_PADDING;
        int width = element.scaledWidth(client) + (HANDLE_PADDING * 2);
        int height = element.scaledHeight(client) + (HANDLE_PADDING * 2);
        int border = active ? 0xFFFFFFFF : 0x88FFFFFF;
        int fill = active ? 0x44000000 : 0x22000000;

        graphics.method_25294(x, y, x + width, y + height, fill);
        // Four 1 px strips form the border: top, bottom, left, right.
        graphics.method_25294(x, y, x + width, y + 1, border);
        graphics.method_25294(x, y + height - 1, x + width, y + height, border);
        graphics.method_25294(x, y, x + 1, y + height, border);
        graphics.method_25294(x + width - 1, y, x + width, y + height, border);

        String label = element.displayName().getString() + " " + element.position().scalePercent() + "%";
        // The label goes 10 px above the frame unless that would put it above y 0, in which case
        // it goes 2 px below; y 4 puts it below. The Math.min keeps it within the screen's last 10
        // px.
        int labelY = y >= 10 ? y - 10 : y + height + 2;
        graphics.method_51433(field_22793, label, x, Math.min(field_22790 - 10, labelY), border, true);
    }

    /**
     * Re-applies the element's current position, bounded for its current scaled size.
     */
    private void clampToScreen(MinecrementHud.Element element, class_310 client) {
        MinecrementHud.Position position = element.position();
        int maxX = Math.max(0, field_22789 - element.scaledWidth(client));
        int maxY = Math.max(0, field_22790 - element.scaledHeight(client));
        position.setX(element.x(client, field_22789), maxX);
        position.setY(element.y(client, field_22790), maxY);
    }
}
