// Stand-in for Minecraft's RegistryAccess: the registries a level or a connection knows. The stand-in knows only the
// built-in ones (BuiltInRegistries), which its codecs read directly.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    Frozen EMPTY = new Frozen() {};

    interface Frozen extends RegistryAccess {}
}
