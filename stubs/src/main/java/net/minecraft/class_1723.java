// Stand-in for Minecraft's PlayerScreenHandler (class_1723): the player's own inventory menu, sync id 0.
package net.minecraft;

public class class_1723 extends class_1703 {
    public class_1723() {
        super(0, 46);
    }
}
