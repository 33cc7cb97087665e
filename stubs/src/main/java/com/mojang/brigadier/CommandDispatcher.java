// Stand-in for Brigadier's CommandDispatcher: parses space-separated literals and word arguments,
// runs the matched command, and gives suggestions for the last word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = walk(input.split(" ", -1), arguments);
        if (node == null) {
            throw new CommandSyntaxException("Incorrect argument for command: " + input);
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** Suggestions for the word after the last space: matching literals and each argument's own list. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        int start = input.lastIndexOf(' ') + 1;
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = start == 0 ? root : walk(input.substring(0, start - 1).split(" ", -1), arguments);
        SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
        if (node == null) {
            return builder.buildFuture();
        }
        for (CommandNode<S> child : node.getChildren()) {
            try {
                // Literal prefixes are compared case-sensitively here, while Brigadier compares
                // them in lower case.
                if (child.getType() == null && child.getName().startsWith(builder.getRemaining())) {
                    builder.suggest(child.getName());
                } else if (child.getCustomSuggestions() != null) {
                    child.getCustomSuggestions().getSuggestions(new CommandContext<>(source, arguments), builder);
                }
            } catch (CommandSyntaxException ignored) {
                // A provider that cannot suggest adds nothing.
            }
        }
        return builder.buildFuture();
    }

    /** Follows the words down the tree; a literal must match exactly, an argument must parse. */
    private CommandNode<S> walk(String[] words, Map<String, Object> arguments) {
        CommandNode<S> node = root;
        for (int i = 0; i < words.length; i++) {
            CommandNode<S> next = null;
            // The first child that fits is taken, so an argument child met before a matching
            // literal takes the word; Brigadier instead prefers a matching literal over arguments.
            for (CommandNode<S> child : node.getChildren()) {
                if (child.getType() == null) {
                    if (child.getName().equals(words[i])) {
                        next = child;
                        break;
                    }
                    continue;
                }
                try {
                    boolean greedy = child.getType().isGreedy();
                    arguments.put(child.getName(), child.getType().parse(greedy ? String.join(" ", Arrays.copyOfRange(words, i, words.length)) : words[i]));
                    next = child;
                    if (greedy) {
                        i = words.length;
                    }
                    break;
                } catch (CommandSyntaxException ignored) {
                    // Not this argument; try the next child.
                }
            }
            if (next == null) {
                return null;
            }
            node = next;
        }
        return node;
    }
}
