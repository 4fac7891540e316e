// Stand-in for NotEnoughAnimations' LookAtItemAnimation: a player looks down at a held item meant to be read (a
// compass, clock, recovery compass or filled map, NotEnoughAnimations' default list), in either hand.
package dev.tr7zw.notenoughanimations.animations.hands;

import dev.tr7zw.notenoughanimations.access.PlayerData;

import java.util.Set;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class LookAtItemAnimation {
    private static final Set<String> ITEMS = Set.of("minecraft:compass", "minecraft:clock", "minecraft:recovery_compass",
            "minecraft:filled_map");

    public boolean isValid(AbstractClientPlayer entity, PlayerData data) {
        return lookedAt(entity.getItemInHand(InteractionHand.MAIN_HAND)) || lookedAt(entity.getItemInHand(InteractionHand.OFF_HAND));
    }

    private static boolean lookedAt(ItemStack stack) {
        return !stack.isEmpty() && ITEMS.contains(String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())));
    }
}
