/*
 * Checks the container preview in an inventory tooltip: which hint lines replace vanilla's content
 * list and when the grid image appears. It also checks that Ctrl pins the image so the mouse can
 * reach its slots, and that ender chest contents arrive as server state and are forgotten on
 * disconnect. The second test steps the preview row on the options page through With Shift, With
 * Alt, Always and Never, checking the saved config and the tooltip each time. Each test starts
 * from a fresh join with the same three items and the inventory screen open; the modifier keys are
 * released after every test.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import lgf.mods.core.options.LgfOptionsScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import standin.Game;
import standin.Recorded;
import standin.Server;

class ContainerPreviewTest {
    @TempDir
    static Path config;
    /**
     * Set by join(), again for each test and again when a test re-joins.
     */
    private static LocalPlayer player;

    @BeforeAll
    static void boot() {
        Game.boot(config);
    }

    /** A red shulker box with 3 stone in its first slot and an apple in its sixth, an empty box, an ender chest. */
    @BeforeEach
    void join() {
        player = Game.join();
        // 27 slots, as in a shulker box; slots not set hold ItemStack.EMPTY.
        NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);
        items.set(0, new ItemStack(Items.STONE, 3));
        items.set(5, new ItemStack(Items.APPLE));
        ItemStack box = new ItemStack(Items.RED_SHULKER_BOX);
        box.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(items));
        player.getInventory().setItem(9, box);
        player.getInventory().setItem(10, new ItemStack(Items.SHULKER_BOX));
        player.getInventory().setItem(11, new ItemStack(Items.ENDER_CHEST));
        Minecraft.getInstance().gui.setScreen(new InventoryScreen(player));
    }

    @AfterEach
    void releaseKeys() {
        for (int key : new int[]{GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_KEY_LEFT_ALT}) Game.key(key, false);
    }

    /** One frame with the mouse over inventory slot 9 + n (the panel at 125, 37; the slot at 8 + 18n, 84). */
    private static List<Recorded.Op> hover(int n) {
        // Slot centre: panel x 125, slot x 8 + 18n, half a slot 8; for n = 2 that is (177, 129).
        Game.mouseTo(125 + 8 + 18 * n + 8, 37 + 84 + 8);
        return Game.frame();
    }

    private static List<String> tooltip(List<Recorded.Op> ops) {
        return ops.stream().filter(op -> op.kind().equals("tooltip")).map(Recorded.Op::name).toList();
    }

    /** The preview's frame (x y w h, tint) and items, and the slot highlight. */
    private static List<String> image(List<Recorded.Op> ops) {
        // HUD sprites are dropped so the hotbar drawn under the screen is not counted.
        return ops.stream().filter(op -> op.kind().equals("item") || op.kind().equals("sprite"))
                .filter(op -> !op.name().startsWith("minecraft:hud/"))
                .map(op -> op.name() + " " + (int) op.values()[0] + " " + (int) op.values()[1]
                        + (op.name().endsWith("container_preview") ? String.format(" %d %d #%08X", (int) op.values()[2], (int) op.values()[3], (int) op.values()[4]) : ""))
                .toList();
    }

    @Test
    void shiftShowsTheGridCtrlPinsItAndTheEnderChestComesFromTheServer() {
        List<Recorded.Op> ops = hover(0);
        // "2 stacks inside" counts the non-empty slots, stone and apple.
        assertEquals(List.of("Red Shulker Box", "2 stacks inside", "[Left Shift] Show contents"), tooltip(ops), "vanilla's list replaced by hints");
        assertEquals(List.of(), image(ops));
        Game.key(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        ops = hover(0);
        assertEquals(List.of("Red Shulker Box", "[Left Control] Pin the preview"), tooltip(ops));
        // The grid's items sit 18 apart from x 161: the apple in slot 5 is at 161 + 5 × 18 = 251.
        assertEquals(List.of("lgf-ss1:container_preview 153 129 176 68 #FFB02E26", "minecraft:stone 161 137", "minecraft:apple 251 137"),
                image(ops), "a 9-column grid after the name, tinted with the box's dye");

        Game.key(GLFW.GLFW_KEY_LEFT_CONTROL, true);
        // One frame with Ctrl down pins the preview where it is before Shift is released.
        Game.frame();
        Game.key(GLFW.GLFW_KEY_LEFT_SHIFT, false);
        // 160 + 90 + 9 = 259, 145 is the centre of the sixth cell, over the apple.
        Game.mouseTo(160 + 5 * 18 + 9, 136 + 9);
        ops = Game.frame();
        // The highlight's back is drawn before the items and its front after, both at the apple's
        // cell, 4 up and left of the item.
        assertEquals(List.of("lgf-ss1:container_preview 153 129 176 68 #FFB02E26", "minecraft:container/slot_highlight_back 247 133",
                "minecraft:stone 161 137", "minecraft:apple 251 137", "minecraft:container/slot_highlight_front 247 133"), image(ops),
                "pinned where it was while Ctrl is held: the mouse can go over its slots");
        assertTrue(tooltip(ops).contains("Apple"), "the hovered item's own tooltip: " + tooltip(ops));
        Game.key(GLFW.GLFW_KEY_LEFT_CONTROL, false);
        assertEquals(List.of(), image(hover(0)), "let go: gone");

        assertEquals(List.of("Ender Chest"), tooltip(hover(2)), "no ender chest contents known yet");
        ItemStack pickaxe = new ItemStack(Items.IRON_PICKAXE);
        pickaxe.setDamageValue(10);
        pickaxe.set(DataComponents.CUSTOM_NAME, Component.literal("Pioche"));
        // Ender chest slots arrive as state keys "ender_chest/<slot>" holding the item's NBT.
        Server.state("ender_chest/3", Server.itemNbt(pickaxe));
        // Slot 4 gets a value the client cannot read; it counts as empty, so only one stack is
        // reported.
        Server.state("ender_chest/4", "bm90IGd6aXA=");
        Game.tick(1);
        assertEquals(List.of("Ender Chest", "1 stack inside", "[Left Shift] Show contents"), tooltip(hover(2)), "an unreadable slot is empty");
        Game.key(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        Game.key(GLFW.GLFW_KEY_LEFT_CONTROL, true);
        // The ender chest's preview sits 36 right of the box's, one slot over; its slot 3 is at
        // 197 + 3 × 18 = 251.
        assertEquals(List.of("lgf-ss1:container_preview 189 129 176 68 #FF2D5C57", "minecraft:iron_pickaxe 251 137"), image(hover(2)));
        // 196 + 54 + 9 = 259, 145 is over the pickaxe.
        Game.mouseTo(196 + 3 * 18 + 9, 136 + 9);
        // The first two lines are skipped; the custom name and the durability, 250 - 10 = 240,
        // survive the trip through NBT.
        assertEquals(List.of("Pioche", "Durability: 240 / 250"), tooltip(Game.frame()).subList(2, 4), "read back from its NBT, components and all");

        Game.disconnect();
        // join() is the per-test setup called again: it rebuilds the inventory and reopens the
        // screen after the disconnect.
        join();
        assertEquals(List.of("Ender Chest"), tooltip(hover(2)), "forgotten on disconnect");
    }

    private static void clickOn(String text, int button) {
        Recorded.Op op = Game.frame().stream().filter(o -> o.kind().equals("text") && o.name().equals(text)).findFirst().orElseThrow();
        Game.click(op.values()[0] + 2, op.values()[1] + 2, button);
    }

    /** The options page's preview row moved on by one, then the inventory open again. */
    private void nextMode(String from) {
        Minecraft.getInstance().gui.setScreen(new LgfOptionsScreen(null));
        // The row shows the current mode; clicking its label moves it to the next.
        clickOn("Inventory", 0);
        clickOn(from, 0);
        // Joining again reopens the inventory screen with the new mode in effect.
        join();
    }

    @Test
    void theOptionsPageChoosesTheKeyAlwaysOrNeverAndNeverGivesBackVanillasList() throws Exception {
        nextMode("With Shift");
        // Moving on from With Shift saves "alt" under container-preview.
        assertEquals("alt", JsonParser.parseString(Files.readString(config.resolve("lgf.json"))).getAsJsonObject().get("container-preview").getAsString());
        assertTrue(tooltip(hover(0)).contains("[Left Alt] Show contents"));
        Game.key(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        assertEquals(List.of(), image(hover(0)), "Shift is no longer the key");
        Game.key(GLFW.GLFW_KEY_LEFT_ALT, true);
        // Three image ops: the frame and the two items.
        assertEquals(3, image(hover(0)).size());

        nextMode("With Alt");
        assertEquals(3, image(hover(0)).size(), "always: no key");
        // An empty box gets an "Empty" line and no grid, even in Always mode.
        assertEquals(List.of("Shulker Box", "Empty"), tooltip(hover(1)), "an empty box shows no grid");

        nextMode("Always");
        Game.key(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        List<Recorded.Op> ops = hover(0);
        // In Never mode vanilla's own list comes back and no hint appears, even with Shift held.
        assertEquals(List.of("Red Shulker Box", "Stone x3", "Apple x1"), tooltip(ops), "never: vanilla's own list, no hints");
        assertEquals(List.of(), image(ops));
        nextMode("Never");
        Game.key(GLFW.GLFW_KEY_LEFT_SHIFT, false);
        // Moving on from Never brings back the Shift mode.
        assertTrue(tooltip(hover(0)).contains("[Left Shift] Show contents"), "back to Shift");
    }
}
