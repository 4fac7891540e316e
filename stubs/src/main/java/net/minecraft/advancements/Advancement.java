// Stand-in for Minecraft's Advancement: its parent's id, its display (none for hidden technical ones) and the
// requirement groups over its criteria.
package net.minecraft.advancements;

import java.util.Optional;

import net.minecraft.resources.Identifier;

public record Advancement(Optional<Identifier> parent, Optional<DisplayInfo> display, AdvancementRequirements requirements) {
}
