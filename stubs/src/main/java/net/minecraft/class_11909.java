// Stand-in for Minecraft's Click (class_11909): a mouse position and button (the MouseInput is folded in).
package net.minecraft;

public record class_11909(double comp_4798, double comp_4799, int button) {
    public int method_74245() {
        return button;
    }
}
