// Stand-in for LambDynamicLights' EntityLightSourceManager: the entity light sources, registered by the listeners of
// its register event each time the sources load; an entity's luminance is the brightest any source gives it.
package dev.lambdaurora.lambdynlights.api.entity;

import dev.lambdaurora.lambdynlights.api.entity.luminance.EntityLuminance;
import dev.lambdaurora.lambdynlights.api.item.ItemLightSourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityLightSourceManager {
    private final Event<OnRegister> onRegister = new Event<>(listeners -> context -> {
        for (OnRegister listener : listeners) listener.onRegister(context);
    });
    private final List<EntityLightSource> sources = new ArrayList<>();

    public Event<OnRegister> onRegisterEvent() {
        return onRegister;
    }

    @FunctionalInterface
    public interface OnRegister {
        void onRegister(RegisterContext context);
    }

    public interface RegisterContext {
        void register(EntityLightSource source);

        /** Entities of the type glow with the brightest of the luminances. */
        default void register(EntityType<?> type, EntityLuminance... luminances) {
            register(new EntityLightSource(new EntityLightSource.EntityPredicate(Optional.of(type), Optional.empty(),
                    Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(),
                    Optional.empty(), Optional.empty()), List.of(luminances)));
        }
    }

    /** The host's side: (re)loads the sources through the register event. */
    public void load() {
        sources.clear();
        onRegister.invoker().onRegister(sources::add);
    }

    public int getLuminance(ItemLightSourceManager items, Entity entity) {
        int luminance = 0;
        for (EntityLightSource source : sources) luminance = Math.max(luminance, source.getLuminance(items, entity));
        return luminance;
    }
}
