// Stand-in for Minecraft's EntityProcessor: a step each loaded entity passes through (NOP keeps it as it is).
package net.minecraft.world.entity;

import org.jspecify.annotations.Nullable;

@FunctionalInterface
public interface EntityProcessor {
    EntityProcessor NOP = entity -> entity;

    @Nullable Entity process(Entity entity);
}
