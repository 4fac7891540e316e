/*
 * Checks which reference the quick-actions key G sends for what lies under the mouse on a chest,
 * the trader, a server dialog and the Creative inventory. Each case opens a screen and goes
 * through press, which moves the mouse, draws a frame, taps a key and collects the string payloads
 * of the packets the server got meanwhile. overSlot turns a menu slot index into a screen point.
 */
package lgf.mods.core.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.ServerboundCustomClickActionPacket;
import net.minecraft.server.dialog.Dialog;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import standin.Game;
import standin.Server;

class HoverLookupTest {
    private static LocalPlayer player;

    @BeforeAll
    static void boot(@TempDir Path config) {
        Game.boot(config);
        player = Game.join();
        // Filling slots 0 and 9 gives the first hotbar slot and the first main-row slot something
        // to name; an empty slot sends nothing.
        player.getInventory().setItem(0, new ItemStack(Items.COMPASS));
        player.getInventory().setItem(9, new ItemStack(Items.STICK));
    }

    /** Presses a key on the open screen after a frame with the mouse at (x, y); what the key sent, if anything. */
    private static List<String> press(int key, double x, double y) {
        // Only packets added after this index count, so those from earlier presses are left out.
        int before = Server.PACKETS.size();
        Game.mouseTo(x, y);
        Game.frame();
        Game.key(key, true);
        Game.key(key, false);
        List<String> sent = new ArrayList<>();
        for (var packet : Server.PACKETS.subList(before, Server.PACKETS.size())) {
            // Any other packet type fails here with a ClassCastException, and any other id fails
            // the assertion, so a press may send only quick-action requests.
            var action = (ServerboundCustomClickActionPacket) packet;
            assertEquals("lgf:quick_actions", action.id().toString());
            sent.add(((StringTag) action.payload().orElseThrow()).value());
        }
        return sent;
    }

    /** The quick-actions key (G) over a slot of the menu, the panel centred as vanilla lays it out. */
    private static List<String> overSlot(Screen screen, AbstractContainerMenu menu, int imageWidth, int imageHeight, int slot) {
        // Centred as vanilla does it: for a width of 427 and a 176-wide image, left is 151 / 2 =
        // 125 by integer division.
        int left = (screen.width - imageWidth) / 2;
        int top = (screen.height - imageHeight) / 2;
        // Adding 8 aims at the middle of the 16-pixel slot, whose x and y are its top-left corner
        // inside the panel.
        return press(GLFW.GLFW_KEY_G, left + menu.getSlot(slot).x + 8, top + menu.getSlot(slot).y + 8);
    }

    @Test
    void quickActionsKeyOverAChestSlotSendsItsReference() {
        // A one-row chest lists its 9 slots first (0 to 8), then the 27 main slots (9 to 35), then
        // the hotbar (36 to 44): menu index 36 is inventory 0 and index 9 is inventory 9.
        ChestMenu menu = ChestMenu.oneRow(1, player.getInventory());
        menu.setItem(2, 0, new ItemStack(Items.STICK));
        ContainerScreen chest = new ContainerScreen(menu, player.getInventory(), Component.literal("Chest"));
        Minecraft.getInstance().gui.setScreen(chest);
        assertEquals(List.of("slot:2"), overSlot(chest, menu, 176, 132, 2), "a chest slot: its menu index");
        assertEquals(List.of("inv:0"), overSlot(chest, menu, 176, 132, 9 + 27), "the first hotbar slot: inventory 0");
        assertEquals(List.of("inv:9"), overSlot(chest, menu, 176, 132, 9), "the first main row: inventory 9");
        assertEquals(List.of(), overSlot(chest, menu, 176, 132, 0), "an empty slot names nothing");
        assertEquals(List.of(), press(GLFW.GLFW_KEY_H, 125 + 8 + 2 * 18 + 8, 54 + 18 + 8), "another key does nothing");
        assertEquals(List.of(), press(GLFW.GLFW_KEY_G, 5, 5), "outside the slots: nothing");
    }

    @Test
    void tradesDialogItemsAndCreativeSlotsAndNothingWhileTyping() {
        // A merchant menu has three slots of its own, so its hotbar starts at 3 + 27 = 30, checked
        // below as inventory 0.
        MerchantMenu trades = new MerchantMenu(2, player.getInventory());
        MerchantOffers offers = new MerchantOffers();
        // Nine offers with costs of 1 to 9 sticks, enough for a wheel notch to scroll the list.
        for (int i = 0; i < 9; i++) offers.add(new MerchantOffer(new ItemCost(Items.STICK, i + 1), new ItemStack(Items.COMPASS), 1, 0, 0));
        trades.setOffers(offers);
        Minecraft.getInstance().gui.setScreen(new MerchantScreen(trades, player.getInventory(), Component.literal("Trader")));
        // Same centring as overSlot with fixed numbers: left = 151 / 2 = 75, top = 74 / 2 = 37.
        int left = (427 - 276) / 2;
        int top = (240 - 166) / 2;
        // Buttons start 18 below the top and are 20 apart, so y = 37 + 18 + 40 + 5 = 100 falls in
        // the third, index 2.
        assertEquals(List.of("trade:2"), press(GLFW.GLFW_KEY_G, left + 10, top + 18 + 2 * 20 + 5), "the third button");
        Game.scroll(-1);
        // The same point after one notch names offer 3: the index counts from the top of the list,
        // not from the visible button.
        assertEquals(List.of("trade:3"), press(GLFW.GLFW_KEY_G, left + 10, top + 18 + 2 * 20 + 5), "scrolled by one offer");
        assertEquals(List.of("inv:0"), overSlot(Minecraft.getInstance().gui.screen(), trades, 276, 166, 3 + 27), "not over a trade: the slot");

        // Three item rows and a text input, in the body's column: rows at y 63, 89 and 115, the input at 141.
        Server.dialog(new Dialog(Component.literal("Items"), List.of(new ItemStack(Items.STICK), new ItemStack(Items.STICK),
                new ItemStack(Items.STICK)), true));
        Game.tick(1);
        // 71 is 8 below the first row at 63; 123 is 8 below the third at 115.
        assertEquals(List.of("body:0"), press(GLFW.GLFW_KEY_G, 213, 71));
        assertEquals(List.of("body:2"), press(GLFW.GLFW_KEY_G, 213, 123), "rows counted through the body container");
        // Clicking at y 150 focuses the input that starts at 141, after which G sends nothing.
        Game.click(213, 150, 0);
        assertEquals(List.of(), press(GLFW.GLFW_KEY_G, 213, 123), "the text field has the focus: the player is typing");

        var creative = new CreativeModeInventoryScreen(player);
        Minecraft.getInstance().gui.setScreen(creative);
        AbstractContainerMenu picker = creative.getMenu();
        // Even holding an item, a picker slot names nothing, unlike slot 45 of the hotbar.
        picker.setItem(0, 0, new ItemStack(Items.STICK));
        assertEquals(List.of(), overSlot(creative, picker, 195, 136, 0), "a picker slot of the Creative screen names nothing");
        assertEquals(List.of("inv:0"), overSlot(creative, picker, 195, 136, 45), "its hotbar: the inventory slot");
    }
}
