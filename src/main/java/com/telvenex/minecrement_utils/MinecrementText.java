/*
 * Builds chat text components that start with the mod's coloured label. prefix() appends one
 * single-character component for each character of "[Minecrement Utils]", and each is styled with
 * its own RGB integer through colored(). message() appends a space and the body text as one more
 * component after that label. Each call builds new components.
 */
package com.telvenex.minecrement_utils;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

@Environment(EnvType.CLIENT)
public class MinecrementText {

    /**
     * The gradient "[Minecrement Utils]" prefix.
     * Each character gets its own colour along the gradient.
     */
    public static class_5250 prefix() {
        // Characters are appended in reading order, each paired with its colour integer, so
        // changing the label means editing characters and colours together.
        return class_2561.method_43473()
                .method_10852(colored("[", 775523))
                .method_10852(colored("M", 1496926))
                .method_10852(colored("i", 2153049))
                .method_10852(colored("n", 2874452))
                .method_10852(colored("e", 3530319))
                .method_10852(colored("c", 4251723))
                .method_10852(colored("r", 4907846))
                .method_10852(colored("e", 5629249))
                .method_10852(colored("m", 6285116))
                .method_10852(colored("e", 7006775))
                .method_10852(colored("n", 7728178))
                .method_10852(colored("t", 8384045))
                .method_10852(colored(" ", 9105704))
                .method_10852(colored("U", 9761571))
                .method_10852(colored("t", 10482975))
                .method_10852(colored("i", 11138842))
                .method_10852(colored("l", 11860245))
                .method_10852(colored("s", 12516368))
                .method_10852(colored("]", 13237771));
    }

    // Returns the prefix followed by the body text.
    public static class_5250 message(String text) {
        return prefix().method_10852(class_2561.method_43470(" " + text));
    }

    // Small helper so prefix() stays readable
    public static class_5250 colored(String text, int rgb) {
        // Only the colour of the style is set, from the rgb integer passed in.
        return class_2561.method_43470(text)
                .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(rgb)));
    }
}
