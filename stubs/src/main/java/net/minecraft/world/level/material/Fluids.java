// Stand-in for Minecraft's Fluids: the fluids the mod uses.
package net.minecraft.world.level.material;

import net.minecraft.resources.Identifier;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid(Identifier.parse("empty"));

    private Fluids() {}
}
