// Stand-in for Minecraft's AdvancementNode: an advancement's place in the tree, its parent and children.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jspecify.annotations.Nullable;

public class AdvancementNode {
    private final AdvancementHolder holder;
    private final @Nullable AdvancementNode parent;
    private final Set<AdvancementNode> children = new LinkedHashSet<>();

    public AdvancementNode(AdvancementHolder holder, @Nullable AdvancementNode parent) {
        this.holder = holder;
        this.parent = parent;
    }

    public Advancement advancement() {
        return holder.value();
    }

    public AdvancementHolder holder() {
        return holder;
    }

    public @Nullable AdvancementNode parent() {
        return parent;
    }

    public AdvancementNode root() {
        AdvancementNode node = this;
        while (node.parent != null) node = node.parent;
        return node;
    }

    public Iterable<AdvancementNode> children() {
        return children;
    }

    public void addChild(AdvancementNode child) {
        children.add(child);
    }
}
