// Stand-in for Minecraft's CriterionProgress: when a criterion was obtained, if it was.
package net.minecraft.advancements;

import java.time.Instant;

import org.jspecify.annotations.Nullable;

public class CriterionProgress {
    private @Nullable Instant obtained;

    public boolean isDone() {
        return obtained != null;
    }

    public void grant(Instant when) {
        obtained = when;
    }
}
