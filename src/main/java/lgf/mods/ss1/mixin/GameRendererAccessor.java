/*
 * Mixin accessor that reads GameRenderer's game render state and invokes its private setPostEffect
 * with a given effect identifier.
 */
package lgf.mods.ss1.mixin;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.state.GameRenderState;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(GameRenderer.class)
public interface GameRendererAccessor {
	@Accessor("gameRenderState")
	GameRenderState lgfSs1$gameRenderState();

	@Invoker("setPostEffect")
	void lgfSs1$setPostEffect(Identifier effect);
}
