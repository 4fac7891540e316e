/*
 * Checks the sort button on container screens. A left click sends the screen's own container slots
 * in the chosen order over lgf:sort, and a right click moves to the next order and saves it to
 * lgf-ss1.json. Neither the button nor its icon appears when the server lacks the sort channel.
 * Clicks are placed for a 427x240 screen with the 176-wide panel centred, so one button position
 * serves panels of different heights. All tests share one player and one config file, seeded
 * before boot so saving can be seen to keep unrelated keys.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import lgf.mods.ss1.net.SortNet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.inventory.ShulkerBoxScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ShulkerBoxMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Server;

class ContainerSortButtonTest {
    private static final Identifier SORT = Identifier.fromNamespaceAndPath("lgf", "sort");

    @TempDir
    static Path config;
    private static LocalPlayer player;

    @BeforeAll
    static void boot() throws Exception {
        // An unrelated "other" section written before boot, checked later to survive a save.
        Files.writeString(config.resolve("lgf-ss1.json"), "{\"other\": {\"kept\": true}}");
        Game.boot(config);
        player = Game.join();
    }

    private static ItemStack stack(ItemLike item, int count, String ss1Model) {
        ItemStack stack = new ItemStack(item, count);
        // A null model leaves the item's own model in place.
        if (ss1Model != null) stack.set(DataComponents.ITEM_MODEL, Identifier.fromNamespaceAndPath("ss1", ss1Model));
        return stack;
    }

    /** The server opens a one-row chest (container 7) holding the stacks from its first slot on. */
    private static void chest(ItemStack... stacks) {
        ChestMenu menu = ChestMenu.oneRow(7, player.getInventory());
        // Container 7 is the id that leads the sent bytes.
        for (int i = 0; i < stacks.length; i++) menu.setItem(i, 0, stacks[i]);
        Minecraft.getInstance().gui.setScreen(new ContainerScreen(menu, player.getInventory(), Component.literal("Chest")));
    }

    /** Clicks the sort button (top right of a 176-wide panel) with the button; the slots it sent, if anything. */
    private static int[] click(int panelHeight, int button) {
        return click(156, 4, panelHeight, button);
    }

    private static int[] click(int x, int y, int panelHeight, int button) {
        int sent = Server.SENT.size();
        Game.frame();
        // Panel left (427 - 176) / 2 = 125, top (240 - h) / 2; for the button at (156, 4) on a
        // 132-high chest the click lands at (287, 64), 6 inside it.
        Game.click((427 - 176) / 2 + x + 6, (240 - panelHeight) / 2 + y + 6, button);
        // null when nothing was sent, otherwise the slots of the last Request.
        return Server.SENT.size() == sent ? null : ((SortNet.Request) Server.SENT.getLast().payload()).slots();
    }

    @Test
    void leftClickSendsTheChestSlotsInCreativeOrder() {
        Server.CHANNELS.add(SORT);
        chest(new ItemStack(Items.DIRT), new ItemStack(Items.APPLE), new ItemStack(Items.STONE));
        // Source slots listed in their new order: stone from slot 2 first, then dirt from 0, then
        // apple from 1.
        assertArrayEquals(new int[]{2, 0, 1}, click(132, 0), "stone, dirt, apple: their creative tabs' order");
        // Container id 7, count 3, then 2, 0, 1; every value is under 128, so each VarInt is one
        // byte.
        assertArrayEquals(new byte[]{7, 3, 2, 0, 1}, Server.SENT.getLast().bytes(), "container id, then the slots, length first, as VarInts");
    }

    @Test
    void rightClickCyclesTheOrderSavedInTheConfig() throws Exception {
        Server.CHANNELS.add(SORT);
        // Ties: the larger stack first; ss1 models by quality (raw before iron).
        chest(new ItemStack(Items.IRON_INGOT), new ItemStack(Items.APPLE), new ItemStack(Items.STONE), new ItemStack(Items.IRON_PICKAXE),
                new ItemStack(Items.OAK_PLANKS), new ItemStack(Items.COBBLESTONE), stack(Items.STICK, 1, "wand/iron"),
                stack(Items.STICK, 1, "wand/raw"), new ItemStack(Items.OAK_PLANKS, 5));
        // On a tie the 5 planks in slot 8 come before the single plank in slot 4, and the raw wand
        // in slot 7 before the iron one in slot 6.
        assertArrayEquals(new int[]{8, 4, 2, 5, 3, 1, 7, 6, 0}, click(132, 0), "creative");
        // A right click only changes and saves the order.
        assertNull(click(132, 1), "a right click sends nothing");
        JsonObject saved = JsonParser.parseString(Files.readString(config.resolve("lgf-ss1.json"))).getAsJsonObject();
        // The mode is kept in a "container-sort" object.
        assertEquals("{\"mode\":\"alphabetical\"}", saved.get("container-sort").toString(), "saved");
        assertEquals("{\"kept\":true}", saved.get("other").toString(), "the rest of the file kept");
        assertArrayEquals(new int[]{1, 5, 0, 3, 8, 4, 7, 6, 2}, click(132, 0), "alphabetical: Apple, Cobblestone, Iron Ingot, ...");
        click(132, 1);
        // The ingot in slot 0 now follows the pickaxe in slot 3 instead of coming last.
        assertArrayEquals(new int[]{8, 4, 2, 5, 3, 0, 1, 7, 6}, click(132, 0),
                "by material: oak, stone (cobblestone too), iron (the ingot joins the pickaxe), then apple and stick");
        click(132, 1);
        // Three right clicks go creative, alphabetical, by material and back to creative.
        assertArrayEquals(new int[]{8, 4, 2, 5, 3, 1, 7, 6, 0}, click(132, 0), "back to creative");
    }

    private static int[] sorted(Screen screen, int x, int y, int panelHeight) {
        Minecraft.getInstance().gui.setScreen(screen);
        int[] slots = click(x, y, panelHeight, 0);
        // Sorted because only which slots are sent is checked here, not their order.
        if (slots != null) Arrays.sort(slots);
        return slots;
    }

    @Test
    void shulkerAndInventoryScreensSortTheirOwnPartOnlyAndNothingWithoutTheServer() {
        Server.CHANNELS.add(SORT);
        var inventory = player.getInventory();
        inventory.setItem(0, new ItemStack(Items.COMPASS));
        inventory.setItem(9, new ItemStack(Items.STICK));
        inventory.setItem(35, new ItemStack(Items.APPLE));
        ShulkerBoxMenu shulker = new ShulkerBoxMenu(3, inventory);
        shulker.setItem(26, 0, new ItemStack(Items.DIRT));
        shulker.setItem(4, 0, new ItemStack(Items.STONE));
        // Only the box's two filled slots are sent; the compass, stick and apple in the player's
        // inventory are not.
        assertArrayEquals(new int[]{4, 26}, sorted(new ShulkerBoxScreen(shulker, inventory, Component.literal("Box")), 156, 4, 167),
                "the box's 27 slots, not the player's");
        // On the inventory screen the button is at (154, 66) of a 166-high panel; the main rows
        // give 9 and 35, and the hotbar's compass is left out.
        assertArrayEquals(new int[]{9, 35}, sorted(new InventoryScreen(player), 154, 66, 166), "the three main rows, not the hotbar (menu slot 36)");

        Server.CHANNELS.remove(SORT);
        chest(new ItemStack(Items.DIRT), new ItemStack(Items.APPLE));
        assertNull(click(132, 0), "no button when the server does not sort");
        // The y bound keeps the HUD's hotbar items, drawn lower on the screen, out of the count.
        assertEquals(0, Game.frame().stream().filter(op -> op.kind().equals("item") && op.values()[1] < 218).count(),
                "nor its icon (the HUD's hotbar items aside)");
    }
}
