/*
 * Tests that the cursor position where a dialog is closed is reused by the next screen, and only
 * once. Server.dialog plus a tick opens a dialog, Game.mouseMove and escape() drive it, and
 * cursor() reads the mouse handler. The one test depends on its order of steps.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.dialog.Dialog;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import standin.Game;
import standin.Server;

class DialogCursorMemoryTest {
    @BeforeAll
    static void boot(@TempDir Path config) {
        Game.boot(config);
        Game.join();
    }

    /** Escape on the open screen. */
    private static void escape() {
        // A press and a release, as one keystroke.
        Game.key(GLFW.GLFW_KEY_ESCAPE, true);
        Game.key(GLFW.GLFW_KEY_ESCAPE, false);
    }

    /** The cursor, in window pixels. */
    private static List<Double> cursor() {
        var mouse = Minecraft.getInstance().mouseHandler;
        return List.of(mouse.xpos(), mouse.ypos());
    }

    @Test
    void theScreenAfterAClosedDialogOpensWhereTheCursorWas() {
        Server.dialog(new Dialog(Component.literal("Dialog"), List.of(new ItemStack(Items.STICK)), false));
        Game.tick(1);
        // Window pixels, away from the 427, 240 middle of an 854 by 480 window.
        Game.mouseMove(100, 50);
        escape();
        assertNull(Minecraft.getInstance().gui.screen());
        // With no screen open, the cursor sits in the middle; the remembered spot waits for the
        // next screen.
        assertEquals(List.of(427.0, 240.0), cursor(), "no screen: the game grabs the cursor in the middle");
        Server.dialog(new Dialog(Component.literal("Dialog"), List.of(new ItemStack(Items.STICK)), false));
        Game.tick(1);
        assertEquals(List.of(100.0, 50.0), cursor(), "the next dialog opens where the last one was closed");

        escape();
        // Closing the second dialog records the position again, and a screen that is not a dialog
        // also opens there.
        Minecraft.getInstance().gui.setScreen(new InventoryScreen(Minecraft.getInstance().player));
        assertEquals(List.of(100.0, 50.0), cursor(), "any next screen");
        escape();
        // That closing was of an inventory, not a dialog, so nothing is remembered and the game's
        // usual middle applies.
        Minecraft.getInstance().gui.setScreen(new InventoryScreen(Minecraft.getInstance().player));
        assertEquals(List.of(427.0, 240.0), cursor(), "after another screen: released in the middle, as the game does");
    }
}
