// Stand-in for Minecraft's BlockState (class_2680): only its block is modelled.
package net.minecraft;

public record class_2680(class_2248 block) {
    public class_2248 method_26204() {
        return block;
    }
}
