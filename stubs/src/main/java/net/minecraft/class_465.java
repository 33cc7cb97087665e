// Stand-in for Minecraft's HandledScreen (class_465): a container screen that draws its menu's slots.
package net.minecraft;

public class class_465<T extends class_1703> extends class_437 {
    private final T handler;

    public class_465(T handler, class_2561 title) {
        super(title);
        this.handler = handler;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_1735 slot : handler.field_7761) {
            // Vanilla uses each slot's own position.
            context.method_51432(field_22793, slot.method_7677(), 8 + slot.field_7874 % 9 * 18, 18 + slot.field_7874 / 9 * 18, null);
        }
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /** Closing hands the player back their own inventory menu. */
    @Override
    public void method_25419() {
        field_22787.field_1724.field_7512 = field_22787.field_1724.field_7498;
        super.method_25419();
    }
}
