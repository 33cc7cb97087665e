// Stand-in for Brigadier's ArgumentType: here it parses one space-separated word of the input, or all the
// rest of it when greedy.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /**
     * Brigadier's parse reads from a StringReader.
     */
    T parse(String text) throws CommandSyntaxException;

    default boolean isGreedy() {
        return false;
    }
}
