/*
 * Adds an int lost-limb count to ZombieRenderState, exposed through CubeLimbs.Tagged. It starts at
 * 0 and is stored exactly as given, with no range check.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeLimbs;

import net.minecraft.client.renderer.entity.state.ZombieRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * 在僵尸的渲染 state 上记下已失去的肢体数，见 {@link CubeLimbs.Tagged}。
 */
@Mixin(ZombieRenderState.class)
public class ZombieRenderStateMixin implements CubeLimbs.Tagged {

    @Unique private int lgfSs1$lostLimbs;

    @Override
    public void lgfSs1$setLostLimbs(int lostLimbs) {
        this.lgfSs1$lostLimbs = lostLimbs;
    }

    @Override
    public int lgfSs1$lostLimbs() {
        return this.lgfSs1$lostLimbs;
    }
}
