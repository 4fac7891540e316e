// Stand-in for Minecraft's Fluid: a fluid type and its default state.
package net.minecraft.world.level.material;

import net.minecraft.resources.Identifier;

public class Fluid {
    private final Identifier id;
    private final FluidState defaultState = new FluidState(this);

    public Fluid(Identifier id) {
        this.id = id;
    }

    public FluidState defaultFluidState() {
        return defaultState;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
