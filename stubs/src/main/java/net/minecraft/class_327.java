// Stand-in for Minecraft's TextRenderer (class_327): a fixed-width font, 6 pixels a character.
package net.minecraft;

public class class_327 {
    public int method_1727(String text) {
        String plain = text.replaceAll("§.", "");
        // Vanilla measures each glyph's own width.
        return plain.codePointCount(0, plain.length()) * 6;
    }

    public int method_27525(class_5348 text) {
        return method_1727(text.getString());
    }
}
