// Stand-in for LambDynamicLights' EntityLuminance: how bright (0..15) an entity glows, and its registered type.
package dev.lambdaurora.lambdynlights.api.entity.luminance;

import dev.lambdaurora.lambdynlights.api.item.ItemLightSourceManager;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;

public interface EntityLuminance {
    Type type();

    int getLuminance(ItemLightSourceManager itemLightSourceManager, Entity entity);

    /** A kind of luminance, by id. */
    record Type(Identifier id) {
        private static final Map<Identifier, Type> TYPES = new HashMap<>();

        /** A type whose every instance is the given one. */
        public static Type registerSimple(Identifier id, EntityLuminance single) {
            Type type = new Type(id);
            if (TYPES.putIfAbsent(id, type) != null) throw new IllegalStateException("Duplicate luminance type " + id);
            return type;
        }
    }
}
