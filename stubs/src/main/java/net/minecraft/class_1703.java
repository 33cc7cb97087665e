// Stand-in for Minecraft's ScreenHandler (class_1703): a container menu with its sync id and slots.
package net.minecraft;

public class class_1703 {
    public final class_2371<class_1735> field_7761 = new class_2371<>();
    public final int field_7763;

    public class_1703(int syncId, int size) {
        this.field_7763 = syncId;
        for (int i = 0; i < size; i++) {
            field_7761.add(new class_1735(i));
        }
    }
}
