// Stand-in for Minecraft's Level: the registries it knows (the built-in ones).
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;

public abstract class Level {
    public RegistryAccess registryAccess() {
        return RegistryAccess.EMPTY;
    }
}
