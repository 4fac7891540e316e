// Stand-in for Minecraft's ShulkerBoxBlock: a shulker box, dyed or not.
package net.minecraft.world.level.block;

import net.minecraft.world.item.DyeColor;

import org.jspecify.annotations.Nullable;

public class ShulkerBoxBlock extends Block {
    private final @Nullable DyeColor color;

    public ShulkerBoxBlock(@Nullable DyeColor color) {
        super(false, SoundType.STONE);
        this.color = color;
    }

    public @Nullable DyeColor getColor() {
        return color;
    }
}
