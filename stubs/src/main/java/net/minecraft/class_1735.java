// Stand-in for Minecraft's Slot (class_1735): an index into a menu and the stack it holds.
package net.minecraft;

public class class_1735 {
    public final int field_7874;
    private class_1799 stack = class_1799.EMPTY;

    public class_1735(int id) {
        this.field_7874 = id;
    }

    public class_1799 method_7677() {
        return stack;
    }

    public void setStack(class_1799 stack) {
        this.stack = stack;
    }
}
