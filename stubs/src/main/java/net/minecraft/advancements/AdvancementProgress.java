// Stand-in for Minecraft's AdvancementProgress: each criterion's progress, read against the requirement groups.
package net.minecraft.advancements;

import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

public class AdvancementProgress {
    private final Map<String, CriterionProgress> criteria = new LinkedHashMap<>();
    private AdvancementRequirements requirements = new AdvancementRequirements(List.of());

    public void update(AdvancementRequirements requirements) {
        Set<String> names = requirements.names();
        criteria.keySet().retainAll(names);
        for (String name : names) criteria.putIfAbsent(name, new CriterionProgress());
        this.requirements = requirements;
    }

    public boolean isDone() {
        return requirements.test(this::isCriterionDone);
    }

    public boolean grantProgress(String name) {
        CriterionProgress progress = criteria.get(name);
        if (progress == null || progress.isDone()) return false;
        progress.grant(Instant.now());
        return true;
    }

    private boolean isCriterionDone(String name) {
        CriterionProgress progress = criteria.get(name);
        return progress != null && progress.isDone();
    }

    public float getPercent() {
        if (criteria.isEmpty()) return 0.0F;
        return (float) requirements.count(this::isCriterionDone) / requirements.size();
    }

    public @Nullable Component getProgressText() {
        if (criteria.isEmpty() || requirements.size() <= 1) return null;
        return Component.translatable("advancements.progress", requirements.count(this::isCriterionDone), requirements.size());
    }

    public @Nullable CriterionProgress getCriterion(String name) {
        return criteria.get(name);
    }
}
