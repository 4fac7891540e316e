// Stand-in for Minecraft's ItemCooldowns: a player's cooldowns by group (the item's use_cooldown group, else its
// id), each from the tick it started to the tick it ends on the cooldowns' own tick count.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.item.component.UseCooldown;

public class ItemCooldowns {
    private final Map<Identifier, CooldownInstance> cooldowns = new HashMap<>();
    private int tickCount;

    public float getCooldownPercent(ItemStack item, float partialTick) {
        CooldownInstance cooldown = cooldowns.get(getCooldownGroup(item));
        if (cooldown == null) return 0.0F;
        float range = cooldown.endTime - cooldown.startTime;
        float remaining = cooldown.endTime - (tickCount + partialTick);
        return Mth.clamp(remaining / range, 0.0F, 1.0F);
    }

    public void tick() {
        tickCount++;
        cooldowns.values().removeIf(cooldown -> cooldown.endTime <= tickCount);
    }

    public Identifier getCooldownGroup(ItemStack item) {
        UseCooldown cooldown = item.get(DataComponents.USE_COOLDOWN);
        Identifier itemId = BuiltInRegistries.ITEM.getKey(item.getItem());
        return cooldown == null ? itemId : cooldown.cooldownGroup().orElse(itemId);
    }

    /** The host's side: the server's cooldown packet. */
    public void addCooldown(Identifier group, int time) {
        cooldowns.put(group, new CooldownInstance(tickCount, tickCount + time));
    }

    record CooldownInstance(int startTime, int endTime) {
    }
}
