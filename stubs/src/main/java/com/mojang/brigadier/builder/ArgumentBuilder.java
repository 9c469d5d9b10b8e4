// Stand-in for brigadier (the command library the game ships): only what conditionsmod and the host stand-in call.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Fluent builder for a command node and its children; T is the concrete builder type.
 */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Command<S> command;
    /**
     * Brigadier starts this as an always-true predicate; this stub leaves it null until
     * requires().
     */
    private Predicate<S> requirement;

    protected abstract T getThis();

    /** Adds a child; it is built when this builder is built. */
    public T then(ArgumentBuilder<S, ?> argument) {
        arguments.add(argument);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    protected Command<S> getCommand() {
        return command;
    }

    /** The requirement, or null when requires() was never called. */
    protected Predicate<S> getRequirement() {
        return requirement;
    }

    /** Builds every child added with then() and adds it to the node. */
    protected void buildChildren(CommandNode<S> node) {
        for (ArgumentBuilder<S, ?> argument : arguments) {
            node.addChild(argument.build());
        }
    }

    public abstract CommandNode<S> build();
}
