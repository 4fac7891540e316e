// Stand-in for Minecraft's SoundEvents: the game's sounds that the mod and the stand-in's blocks play.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_CHIME = register("block.amethyst_block.chime");
    public static final SoundEvent POINTED_DRIPSTONE_LAND = register("block.pointed_dripstone.land");
    public static final SoundEvent STONE_BREAK = register("block.stone.break");
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = Holder.direct(register("ui.button.click"));

    private SoundEvents() {}

    private static SoundEvent register(String name) {
        return SoundEvent.createVariableRangeEvent(Identifier.parse(name));
    }
}
