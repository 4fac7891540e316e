/*
 * Adds a second test after RecipeDisplayEntry.canCraft returns: a vanilla true survives only if
 * ExactRecipeCheck.covered accepts the entry's display. The hook can therefore only turn true into
 * false, never false into true.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.ExactRecipeCheck;

import net.minecraft.world.entity.player.StackedItemContents;
import net.minecraft.world.item.crafting.display.RecipeDisplayEntry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 收紧可制作过滤：原版判定通过后，再用 {@link ExactRecipeCheck#covered} 检查展示内容，
 * 不通过则视为不可制作。
 */
@Mixin(RecipeDisplayEntry.class)
public abstract class RecipeDisplayEntryMixin {

    @Inject(method = "canCraft", at = @At("RETURN"), cancellable = true)
    private void lgfSs1$requireExactArtifacts(StackedItemContents contents,
            CallbackInfoReturnable<Boolean> cir) {
        if (!cir.getReturnValueZ()) {
            return;  // 已经 false 就是 false，收紧无从谈起
        }
        // The double cast through Object is how the mixin reaches the RecipeDisplayEntry instance
        // it is applied to, so it can pass that entry's display to the check.
        RecipeDisplayEntry entry = (RecipeDisplayEntry) (Object) this;
        if (!ExactRecipeCheck.covered(entry.display())) {
            cir.setReturnValue(false);
        }
    }
}
