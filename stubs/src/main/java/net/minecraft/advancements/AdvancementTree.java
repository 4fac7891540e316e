// Stand-in for Minecraft's AdvancementTree: the advancements the client knows, each under its parent; roots and
// tasks reach the listener (the advancements screen) as they are added.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public class AdvancementTree {
    private final Map<Identifier, AdvancementNode> nodes = new LinkedHashMap<>();
    private final Set<AdvancementNode> roots = new LinkedHashSet<>();
    private final Set<AdvancementNode> tasks = new LinkedHashSet<>();
    private @Nullable Listener listener;

    /** Adds each advancement once its parent is there; one whose parent never comes is left out. */
    public void addAll(Collection<AdvancementHolder> advancements) {
        List<AdvancementHolder> toAdd = new ArrayList<>(advancements);
        // Minecraft logs an error naming the advancements whose parent never came; here they are
        // dropped without a word.
        while (!toAdd.isEmpty() && toAdd.removeIf(this::tryInsert)) {}
    }

    private boolean tryInsert(AdvancementHolder holder) {
        var parentId = holder.value().parent();
        AdvancementNode parent = parentId.map(nodes::get).orElse(null);
        if (parent == null && parentId.isPresent()) return false;
        AdvancementNode node = new AdvancementNode(holder, parent);
        if (parent != null) parent.addChild(node);
        nodes.put(holder.id(), node);
        if (parent == null) {
            roots.add(node);
            if (listener != null) listener.onAddAdvancementRoot(node);
        } else {
            tasks.add(node);
            if (listener != null) listener.onAddAdvancementTask(node);
        }
        return true;
    }

    public Collection<AdvancementNode> nodes() {
        return nodes.values();
    }

    public @Nullable AdvancementNode get(Identifier id) {
        return nodes.get(id);
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
        if (listener == null) return;
        roots.forEach(listener::onAddAdvancementRoot);
        tasks.forEach(listener::onAddAdvancementTask);
    }

    public interface Listener {
        void onAddAdvancementRoot(AdvancementNode root);

        void onAddAdvancementTask(AdvancementNode task);
    }
}
