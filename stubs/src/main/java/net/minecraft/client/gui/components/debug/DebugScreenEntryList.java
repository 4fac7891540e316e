// Stand-in for Minecraft's DebugScreenEntryList: each debug-screen entry's status (the F3 texts, and the
// visualisations such as chunk borders), whether the F3 overlay shows, and the entries shown now.
package net.minecraft.client.gui.components.debug;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class DebugScreenEntryList {
    private final Map<Identifier, DebugScreenEntryStatus> allStatuses = new LinkedHashMap<>();
    private final List<Identifier> currentlyEnabled = new ArrayList<>();
    private boolean isOverlayVisible;

    public boolean isOverlayVisible() {
        return isOverlayVisible;
    }

    /** The F3 key. */
    public void toggleOverlay() {
        setOverlayVisible(!isOverlayVisible);
    }

    public void setOverlayVisible(boolean visible) {
        isOverlayVisible = visible;
        rebuildCurrentList();
    }

    public void setStatus(Identifier id, DebugScreenEntryStatus status) {
        allStatuses.put(id, status);
        rebuildCurrentList();
    }

    public void rebuildCurrentList() {
        currentlyEnabled.clear();
        allStatuses.forEach((id, status) -> {
            if (status == DebugScreenEntryStatus.ALWAYS_ON || status == DebugScreenEntryStatus.IN_OVERLAY && isOverlayVisible) {
                currentlyEnabled.add(id);
            }
        });
    }

    public List<Identifier> getCurrentlyEnabled() {
        return currentlyEnabled;
    }
}
