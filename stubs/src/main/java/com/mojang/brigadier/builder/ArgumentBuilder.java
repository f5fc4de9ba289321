// Stand-in for Brigadier's ArgumentBuilder: a node of the command tree with its children,
// requirement and command.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final Map<String, ArgumentBuilder<S, ?>> arguments = new LinkedHashMap<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    protected abstract T getThis();

    public abstract String getName();

    /** Adds a child; a child with the same name as one already there is merged into it. */
    public T then(ArgumentBuilder<S, ?> argument) {
        ArgumentBuilder<S, ?> existing = arguments.putIfAbsent(argument.getName(), argument);
        if (existing != null) {
            if (argument.command != null) existing.command = argument.command;
            argument.arguments.values().forEach(existing::then);
        }
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public Collection<ArgumentBuilder<S, ?>> getArguments() {
        return arguments.values();
    }

    public Predicate<S> getRequirement() {
        return requirement;
    }

    public Command<S> getCommand() {
        return command;
    }
}
