package lgf.mods.ss1.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import lgf.mods.ss1.client.CubeBubble;

import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Sodium ({@code LevelSlice}) : son maillage des sections lit les blocs ici et non dans la région
 * vanilla ; chaque état passe par {@link CubeBubble#shownBySodium}, qui note aussi que le maillage
 * de Sodium passe bien par la bulle.
 *
 * {@code @Pseudo}/{@code require = 0} : sans effet si Sodium est absent ou si la méthode change.
 */
@Pseudo
@Mixin(targets = "net.caffeinemc.mods.sodium.client.world.LevelSlice", remap = false)
public class CubeBubbleSodiumMixin {

    @ModifyReturnValue(method = "getBlockState(III)Lnet/minecraft/world/level/block/state/BlockState;",
            at = @At("RETURN"), require = 0)
    private BlockState lgfSs1$bubbleBlock(BlockState state, int x, int y, int z) {
        return CubeBubble.shownBySodium(x, y, z, state);
    }
}
