/*
 * Lets CubeBubble substitute the block and fluid states that section building reads from
 * RenderSectionRegion. Both hooks pass the vanilla result and its world coordinates to CubeBubble.
 * CubeBubble's return value replaces what the mesher sees at that position, while the level itself
 * is left untouched by these hooks.
 */
package lgf.mods.ss1.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import lgf.mods.ss1.client.CubeBubble;

import net.minecraft.client.renderer.chunk.RenderSectionRegion;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Kupla korvaa osion rakentamisessa näkyvät palikat ja nesteet. Ks. {@link CubeBubble}.
 */
@Mixin(RenderSectionRegion.class)
public abstract class CubeBubbleSectionMixin {
	@ModifyReturnValue(
		method = "getBlockState",
		at = @At("RETURN")
	)
	private BlockState lgfSs1$bubbleBlock(BlockState state, BlockPos pos) {
		// The state returned here is what gets meshed at this position, so it may differ from the
		// real block.
		return CubeBubble.shown(pos.getX(), pos.getY(), pos.getZ(), state);
	}

	@ModifyReturnValue(
		method = "getFluidState",
		at = @At("RETURN")
	)
	private FluidState lgfSs1$bubbleFluid(FluidState state, BlockPos pos) {
		return CubeBubble.shownFluid(pos.getX(), pos.getY(), pos.getZ(), state);
	}
}
