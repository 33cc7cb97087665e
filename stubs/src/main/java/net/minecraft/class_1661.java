// Stand-in for Minecraft's PlayerInventory (class_1661): the hotbar and the selected slot.
package net.minecraft;

import standin.Log;

public class class_1661 {
    private final class_1799[] main = new class_1799[36];
    private int selectedSlot;

    public class_1661() {
        java.util.Arrays.fill(main, class_1799.EMPTY);
    }

    public class_1799 method_5438(int slot) {
        return main[slot];
    }

    public void setStack(int slot, class_1799 stack) {
        main[slot] = stack;
    }

    public int method_67532() {
        return selectedSlot;
    }

    /**
     * Logs each selection, which the game's inventory does not do.
     */
    public void method_61496(int slot) {
        selectedSlot = slot;
        Log.print("[select] " + slot);
    }
}
