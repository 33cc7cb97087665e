// Stand-in for Brigadier's StringArgumentType: a single word, or the rest of the input.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    @Override
    public boolean isGreedy() {
        return greedy;
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String text) throws CommandSyntaxException {
        if (text.isEmpty()) {
            throw new CommandSyntaxException("Expected a string");
        }
        // Any text passes, while Brigadier's word() allows only letters, digits and _-.+
        return text;
    }
}
