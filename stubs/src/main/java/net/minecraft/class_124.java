// Stand-in for Minecraft's Formatting (class_124): the colour codes the mod uses, with their RGB values.
package net.minecraft;

public enum class_124 {
    field_1054(0xFFFF55),
    field_1060(0x55FF55),
    field_1061(0xFF5555),
    field_1065(0xFFAA00),
    field_1075(0x55FFFF),
    field_1077(0x00AA00),
    field_1080(0xAAAAAA);

    final int color;

    class_124(int color) {
        this.color = color;
    }
}
