// Stand-in for brigadier (the command library the game ships): only what conditionsmod and the host stand-in call.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * A node of the command tree. Literal children are kept in both {@code children} and
 * {@code literals}, argument children in {@code children} only; the maps are keyed by name.
 */
public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Map<String, LiteralCommandNode<S>> literals = new LinkedHashMap<>();
    private Command<S> command;
    private Predicate<S> requirement;

    protected CommandNode(Command<S> command, Predicate<S> requirement) {
        this.command = command;
        this.requirement = requirement;
    }

    public abstract String getName();

    /** The command run when input ends at this node, or null. */
    public Command<S> getCommand() {
        return command;
    }

    /** True when the node has no requirement or the requirement accepts the source. */
    public boolean canUse(S source) {
        return requirement == null || requirement.test(source);
    }

    public Collection<CommandNode<S>> getChildren() {
        return Collections.unmodifiableCollection(children.values());
    }

    public CommandNode<S> getChild(String name) {
        return children.get(name);
    }

    /**
     * Adds a child. A child with the name of an existing child of the same kind is merged into
     * it: its command and requirement replace the existing ones when set, and its children are
     * added recursively. A child of another kind with the same name is replaced.
     */
    public void addChild(CommandNode<S> node) {
        if (node instanceof RootCommandNode) {
            throw new UnsupportedOperationException("Cannot add a RootCommandNode as a child");
        }
        CommandNode<S> existing = children.get(node.getName());
        if (existing == node) {
            return;
        }
        // Brigadier merges same-named children of any kind; this stub replaces one of another
        // kind.
        if (existing != null && existing.getClass() == node.getClass()) {
            if (node.command != null) {
                existing.command = node.command;
            }
            // Brigadier keeps the old requirement here.
            if (node.requirement != null) {
                existing.requirement = node.requirement;
            }
            for (CommandNode<S> grandchild : node.getChildren()) {
                existing.addChild(grandchild);
            }
            return;
        }
        literals.remove(node.getName());
        children.put(node.getName(), node);
        if (node instanceof LiteralCommandNode<S> literal) {
            literals.put(literal.getName(), literal);
        }
    }

    /**
     * The children to try at the reader's cursor: the literal equal to the next word (up to a
     * space or the end), then every argument child in order. The cursor is not moved.
     */
    public Collection<CommandNode<S>> getRelevantNodes(StringReader input) {
        String remaining = input.getRemaining();
        int space = remaining.indexOf(' ');
        String word = space < 0 ? remaining : remaining.substring(0, space);
        List<CommandNode<S>> relevant = new ArrayList<>();
        LiteralCommandNode<S> literal = literals.get(word);
        // Brigadier returns just this literal; this stub also adds every argument.
        if (literal != null) {
            relevant.add(literal);
        }
        for (CommandNode<S> child : children.values()) {
            if (child instanceof ArgumentCommandNode) {
                relevant.add(child);
            }
        }
        return relevant;
    }
}
