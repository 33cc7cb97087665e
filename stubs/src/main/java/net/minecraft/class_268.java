// Stand-in for Minecraft's Team (class_268): the prefix and suffix drawn around a member's name.
package net.minecraft;

public record class_268(class_2561 prefix, class_2561 suffix) {
    public class_2561 method_1144() {
        return prefix;
    }

    public class_2561 method_1136() {
        return suffix;
    }
}
