/*
 * Tests the spell showcase screen. A one-row generic menu titled with the translatable key
 * ss1.cube.spell_showcase opens as CubeSpellShowcase. It draws the spell bar enlarged with labels
 * and a hover tooltip, and it sends nothing on clicks or scrolls. The same menu with a literal
 * title opens as a plain chest, which the lock state set in @BeforeAll gives a padlock.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import standin.Game;
import standin.Server;

class CubeSpellShowcaseTest {
    @BeforeAll
    static void boot(@TempDir Path config) {
        Game.boot(config);
        Game.join();
        // The sort channel is listed, so the absence of a sort button on the showcase is checked
        // with sorting available.
        Server.CHANNELS.add(Identifier.fromNamespaceAndPath("lgf", "sort"));
        // A tab-separated lock state for an open container; the test relies on it only for the
        // team padlock on the plain chest.
        Server.state("lock.open", "0\tÉquipe\t1111\t0\tcontainer.chest\tAlice\ten\tteam\t1");
        Game.tick(1);
    }

    private static AbstractContainerScreen<?> open(int containerId, Component title) {
        Server.openScreen(MenuType.GENERIC_9x1, containerId, title);
        Game.tick(1);
        return (AbstractContainerScreen<?>) Minecraft.getInstance().gui.screen();
    }

    private static int sent() {
        // Counts both recorded outgoing queues, so any packet from a click changes the total.
        return Server.SENT.size() + Server.PACKETS.size();
    }

    @Test
    void aOneRowMenuWithTheShowcaseTitleOpensTheEnlargedSpellBarAndClicksSendNothing() {
        var screen = open(3, Component.translatable("ss1.cube.spell_showcase"));
        assertInstanceOf(CubeSpellShowcase.class, screen);
        screen.getMenu().setItem(4, 0, CubeSpellBarTest.spell("ss1:cube_nova"));

        // x 31 + 91 * 2 = 213 is the middle of the doubled bar, and y 120 falls on slot 4's item
        // drawn at (197, 104).
        Game.mouseTo(31 + 91 * 2, 94 + 2 * 2 + 22);
        List<String> drawn = Game.frame().stream().filter(op -> List.of("text", "sprite", "item", "tooltip").contains(op.kind()) && op.values()[1] < 200)
                .map(op -> op.kind() + " " + op.name() + " " + (int) op.values()[0] + " " + (int) op.values()[1]).toList();
        assertEquals(List.of("text ss1.cube.spell_showcase 144 73", "sprite minecraft:hud/hotbar 31 98",
                "sprite minecraft:hud/hotbar_selection 189 96", "item minecraft:stick 197 104", "text Contrôle 89 152",
                "text Ultime 195 152", "text Soins 298 152", "text Survolez un sort pour lire ses effets 102 171",
                "tooltip Stick 225 108"), drawn, "the bar twice as large in the middle, the hovered spell's tooltip, no padlock nor sort");

        int before = sent();
        // Left and right clicks on the hovered spell, then a click at (287, 64); the third value
        // is the button.
        for (int[] at : List.of(new int[]{213, 120, 0}, new int[]{213, 120, 1}, new int[]{287, 64, 0})) {
            Game.click(at[0], at[1], at[2]);
        }
        Game.scroll(1);
        assertEquals(before, sent(), "read-only");
        assertTrue(screen.getMenu().getSlot(4).getItem().is(Items.STICK), "the spell stays in its slot");
        Game.key(GLFW.GLFW_KEY_G, true);
        Game.key(GLFW.GLFW_KEY_G, false);
        assertNull(Minecraft.getInstance().gui.screen(), "the quick actions key closes it");

        // A new container id, and a literal title that only reads like the key.
        var chest = open(4, Component.literal("ss1.cube.spell_showcase"));
        assertInstanceOf(ContainerScreen.class, chest, "a plain title is a plain chest");
        assertTrue(Game.frame().stream().anyMatch(op -> op.name().equals("lgf-ss1:lock/mode_team")), "with its padlock");
    }
}
