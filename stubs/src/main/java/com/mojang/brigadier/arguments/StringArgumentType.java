// Stand-in for Brigadier's StringArgumentType: one word, or a phrase in double quotes.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    public static StringArgumentType string() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String word) throws CommandSyntaxException {
        // Unquoted, any characters pass; Brigadier allows only letters, digits and _-.+.
        if (!word.startsWith("\"")) return word;
        if (word.length() < 2 || !word.endsWith("\"")) throw new CommandSyntaxException("Unclosed quoted string");
        return word.substring(1, word.length() - 1);
    }
}
