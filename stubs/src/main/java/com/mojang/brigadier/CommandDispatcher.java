// Stand-in for Brigadier's CommandDispatcher: holds the command tree, runs a line for a source
// and completes a partial line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    /** Adds the literal under the root; one whose name is already there is merged into it. */
    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    /**
     * Any unmatched or non-executable line throws one fixed message here, where Brigadier reports
     * different errors with a cursor position.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = walk(words(input), source, arguments);
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** Completions for the last, partial word of the input. */
    public Suggestions getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        // Takes a raw string and answers at once, where Brigadier takes parse results and returns
        // a CompletableFuture.
        int start = input.lastIndexOf(' ') + 1;
        String partial = input.substring(start);
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = walk(words(input.substring(0, start)), source, arguments);
        SuggestionsBuilder builder = new SuggestionsBuilder(partial);
        if (node == null) return builder.build();
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            if (!child.getRequirement().test(source)) continue;
            if (child instanceof RequiredArgumentBuilder<?, ?>) {
                SuggestionProvider<S> provider = ((RequiredArgumentBuilder<S, ?>) child).getSuggestionsProvider();
                if (provider != null) provider.getSuggestions(new CommandContext<>(source, arguments), builder).join();
            } else if (child.getName().startsWith(partial.toLowerCase())) {
                builder.suggest(child.getName());
            }
        }
        return builder.build();
    }

    /** The node the words lead to for this source, or null when a word matches no child it can reach. */
    private ArgumentBuilder<S, ?> walk(List<String> words, S source, Map<String, Object> arguments) {
        ArgumentBuilder<S, ?> node = root;
        for (String word : words) {
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                if (!child.getRequirement().test(source)) continue;
                if (child instanceof RequiredArgumentBuilder<?, ?> argument) {
                    try {
                        arguments.put(argument.getName(), argument.getType().parse(word));
                        next = child;
                    } catch (CommandSyntaxException e) {
                        continue;
                    }
                } else if (child.getName().equals(word)) {
                    next = child;
                }
                // The first reachable child that matches wins, in insertion order, whereas
                // Brigadier prefers a matching literal over arguments.
                if (next != null) break;
            }
            if (next == null) return null;
            node = next;
        }
        return node;
    }

    /** Splits on spaces, keeping a phrase in double quotes as one word. */
    private static List<String> words(String input) {
        List<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        boolean quoted = false;
        for (char c : input.toCharArray()) {
            if (c == '"') quoted = !quoted;
            if (c == ' ' && !quoted) {
                if (word.length() > 0) words.add(word.toString());
                word.setLength(0);
            } else {
                word.append(c);
            }
        }
        if (word.length() > 0) words.add(word.toString());
        return words;
    }
}
