// Stand-in for Minecraft's ClientAdvancements: the advancement tree and progress the server sent, and the
// listener (the open advancements screen) that follows them and the selected tab.
package net.minecraft.client.multiplayer;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementNode;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.AdvancementTree;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public class ClientAdvancements {
    private final AdvancementTree tree = new AdvancementTree();
    private final Map<AdvancementHolder, AdvancementProgress> progress = new HashMap<>();
    private @Nullable Listener listener;
    private @Nullable AdvancementHolder selectedTab;

    /** The host's side: the server's advancements update (added advancements, then progress by id). */
    public void update(Collection<AdvancementHolder> added, Map<Identifier, AdvancementProgress> progressById) {
        // Minecraft's update also shows a toast for an advancement that becomes done; this stub
        // shows none.
        tree.addAll(added);
        progressById.forEach((id, entry) -> {
            AdvancementNode node = tree.get(id);
            if (node == null) return;
            entry.update(node.advancement().requirements());
            progress.put(node.holder(), entry);
            if (listener != null) listener.onUpdateAdvancementProgress(node, entry);
        });
    }

    public AdvancementTree getTree() {
        return tree;
    }

    /**
     * tellServer is ignored: Minecraft sends the server an opened-tab seen-advancements packet
     * when it is true and the holder is not null.
     */
    public void setSelectedTab(@Nullable AdvancementHolder holder, boolean tellServer) {
        if (selectedTab != holder) {
            selectedTab = holder;
            if (listener != null) listener.onSelectedTabChanged(holder);
        }
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
        tree.setListener(listener);
        if (listener == null) return;
        progress.forEach((holder, entry) -> {
            AdvancementNode node = tree.get(holder.id());
            if (node != null) listener.onUpdateAdvancementProgress(node, entry);
        });
        listener.onSelectedTabChanged(selectedTab);
    }

    public interface Listener extends AdvancementTree.Listener {
        void onUpdateAdvancementProgress(AdvancementNode node, AdvancementProgress progress);

        void onSelectedTabChanged(@Nullable AdvancementHolder holder);
    }
}
