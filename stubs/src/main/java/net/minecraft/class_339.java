// Stand-in for Minecraft's ClickableWidget (class_339): a box with a label that reacts to a left click.
package net.minecraft;

/**
 * Unlike the game's widget, clicks ignore active and visible state and play no sound; drawing is a
 * flat fill with a centred label.
 */
public abstract class class_339 implements class_364, class_4068, class_6379 {
    protected int x;
    protected int y;
    protected final int width;
    protected final int height;
    private final class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public class_2561 getMessage() {
        return message;
    }

    public void method_46421(int x) {
        this.x = x;
    }

    public void method_46419(int y) {
        this.y = y;
    }

    public abstract void method_25306();

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(x, y, x + width, y + height, 0xFF555555);
        context.method_27534(context.client().field_1772, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        if (click.method_74245() == 0 && click.comp_4798() >= x && click.comp_4799() >= y
                && click.comp_4798() < x + width && click.comp_4799() < y + height) {
            method_25306();
            return true;
        }
        return false;
    }
}
