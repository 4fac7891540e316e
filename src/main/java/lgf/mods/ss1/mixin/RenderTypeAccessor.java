/*
 * Invoker interface that lets mod code call RenderType's create factory with a name and a
 * RenderSetup.
 */
package lgf.mods.ss1.mixin;

import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

// 暴露 RenderType.create 工厂。
@Mixin(RenderType.class)
public interface RenderTypeAccessor {

    @Invoker("create")
    static RenderType lgfSs1$create(String name, RenderSetup state) {
        // This body never runs, because Mixin replaces it with the real call to create.
        throw new AssertionError();
    }
}
