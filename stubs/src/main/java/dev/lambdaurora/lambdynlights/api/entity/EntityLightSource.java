// Stand-in for LambDynamicLights' EntityLightSource: entities matching a predicate glow with the brightest of the
// given luminances. The predicate checks the entity type and the team; its other conditions are not stood in and
// must be empty.
package dev.lambdaurora.lambdynlights.api.entity;

import dev.lambdaurora.lambdynlights.api.entity.luminance.EntityLuminance;
import dev.lambdaurora.lambdynlights.api.item.ItemLightSourceManager;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.scores.PlayerTeam;

public record EntityLightSource(EntityPredicate predicate, List<EntityLuminance> luminances) {
    public int getLuminance(ItemLightSourceManager items, Entity entity) {
        if (!predicate.test(entity)) return 0;
        int luminance = 0;
        for (EntityLuminance source : luminances) luminance = Math.max(luminance, source.getLuminance(items, entity));
        return luminance;
    }

    public record EntityPredicate(Optional<EntityType<?>> entityType, Optional<?> located, Optional<?> steppingOn,
            Optional<?> flags, Optional<?> equipment, Optional<?> subPredicate, Optional<EntityPredicate> vehicle,
            Optional<EntityPredicate> passenger, Optional<String> team) {
        public boolean test(Entity entity) {
            if (located.isPresent() || steppingOn.isPresent() || flags.isPresent() || equipment.isPresent()
                    || subPredicate.isPresent() || vehicle.isPresent() || passenger.isPresent()) {
                // Other conditions throw here; the real predicate, Minecraft's EntityPredicate,
                // tests each of them.
                throw new UnsupportedOperationException("Only the entity type and team conditions are stood in");
            }
            PlayerTeam entityTeam = entity.getTeam();
            return entityType.map(type -> type == entity.getType()).orElse(true)
                    && team.map(name -> entityTeam != null && name.equals(entityTeam.getName())).orElse(true);
        }
    }
}
