// Stand-in for Minecraft's MenuType: the kind of a container menu the server opens.
package net.minecraft.world.inventory;

public final class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> GENERIC_9x1 = new MenuType<>();

    private MenuType() {}
}
