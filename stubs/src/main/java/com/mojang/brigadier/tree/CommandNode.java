// Stand-in for Brigadier's CommandNode: a node of the command tree and its children by name; a child added under a
// name already there merges into it.
package com.mojang.brigadier.tree;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jspecify.annotations.Nullable;

public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public abstract String getName();

    public @Nullable CommandNode<S> getChild(String name) {
        return children.get(name);
    }

    public void addChild(CommandNode<S> node) {
        CommandNode<S> child = children.get(node.getName());
        if (child == null) children.put(node.getName(), node);
        else node.children.values().forEach(child::addChild);
    }
}
