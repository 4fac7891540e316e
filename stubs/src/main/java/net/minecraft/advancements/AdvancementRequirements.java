// Stand-in for Minecraft's AdvancementRequirements: groups of criterion names; every group needs one done criterion.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public record AdvancementRequirements(List<List<String>> requirements) {
    public int size() {
        return requirements.size();
    }

    public boolean test(Predicate<String> done) {
        return !requirements.isEmpty() && count(done) == requirements.size();
    }

    public int count(Predicate<String> done) {
        return (int) requirements.stream().filter(group -> group.stream().anyMatch(done)).count();
    }

    public Set<String> names() {
        Set<String> names = new LinkedHashSet<>();
        requirements.forEach(names::addAll);
        return names;
    }
}
