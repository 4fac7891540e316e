// Stand-in for Minecraft's MenuScreens: the screen each menu type opens with when the server's open-screen packet
// arrives (see standin.Server.openScreen).
package net.minecraft.client.gui.screens;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.MerchantMenu;

public class MenuScreens {
    /**
     * Only two menu types have screens here, unlike vanilla, which registers one for each menu
     * type; any other type opens nothing.
     */
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS =
            Map.of(MenuType.GENERIC_9x1, (ScreenConstructor<ChestMenu, ContainerScreen>) ContainerScreen::new,
                    MenuType.MERCHANT, (ScreenConstructor<MerchantMenu, MerchantScreen>) MerchantScreen::new);

    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> void create(MenuType<T> type, Minecraft minecraft, int containerId, Component title) {
        ScreenConstructor<T, ?> constructor = (ScreenConstructor<T, ?>) SCREENS.get(type);
        if (constructor != null) constructor.fromPacket(title, type, minecraft, containerId);
    }

    interface ScreenConstructor<T extends AbstractContainerMenu, U extends AbstractContainerScreen<T>> {
        default void fromPacket(Component title, MenuType<T> type, Minecraft minecraft, int containerId) {
            Inventory inventory = minecraft.player.getInventory();
            U screen = create(type.create(containerId, inventory), inventory, title);
            minecraft.player.containerMenu = screen.getMenu();
            minecraft.gui.setScreen(screen);
        }

        U create(T menu, Inventory inventory, Component title);
    }
}
