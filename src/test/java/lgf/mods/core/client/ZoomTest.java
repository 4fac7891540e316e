/*
 * Drives the hold-to-zoom key C and reads frames back as recorded fov, hud and text operations,
 * with the server's zoom state deciding whether zoom works. All tests share one boot and config
 * folder, so hide-HUD and keep-level, once set, stay on for later tests. fov returns NaN when no
 * operation of that name was drawn, which is how a hidden hand shows.
 */
package lgf.mods.core.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import standin.Game;
import standin.Recorded;
import standin.Server;

class ZoomTest {
    @TempDir
    static Path config;

    @BeforeAll
    static void boot() {
        Game.boot(config);
        Game.join();
    }

    private static double fov(String which) {
        return Game.frame().stream().filter(op -> op.kind().equals("fov") && op.name().equals(which))
                .mapToDouble(op -> op.values()[0]).findFirst().orElse(Double.NaN);
    }

    @Test
    void unavailableWithoutTheStateSaysSoOncePerHold() {
        // An empty zoom state gives no tunables, so holding C leaves the field of view at 70.
        Server.state("zoom", "");
        Game.tick(1);
        int before = Recorded.of("overlay").size();
        Game.key(GLFW.GLFW_KEY_C, true);
        Game.tick(5);
        assertEquals(70, fov("level"), 1e-4, "no zoom without the tunables");
        Game.key(GLFW.GLFW_KEY_C, false);
        Game.tick(1);
        Game.key(GLFW.GLFW_KEY_C, true);
        Game.tick(3);
        Game.key(GLFW.GLFW_KEY_C, false);
        Game.tick(1);
        List<Recorded.Op> said = Recorded.of("overlay");
        // Two holds give exactly two overlay messages: one per press, not one per tick held.
        assertEquals(2, said.size() - before);
        assertEquals("Zoom is not available on this server", said.getLast().name());
    }

    @Test
    void holdingTheKeyZoomsTheSceneAndTheWheelRetunesIt() throws Exception {
        Server.state("zoom", "in=0;out=0;scroll=0");
        Game.key(GLFW.GLFW_KEY_C, true);
        Game.tick(2);
        // No level is saved yet, so the default 4 applies: 70 / 4 = 17.5.
        assertEquals(70 / 4.0, fov("level"), 1e-4, "saved level: 4 by default");
        assertTrue(Double.isNaN(fov("hand")), "the hand hides once zoomed in");
        Zoom.setHideHud(true);
        assertEquals(List.of("minecraft:crosshair"), Game.frame().stream().filter(op -> op.kind().equals("hud")).map(Recorded.Op::name).toList(),
                "hide-HUD: only the crosshair is left of the vanilla HUD");

        Zoom.setKeepLevel(true);
        int slot = Minecraft.getInstance().player.getInventory().getSelectedSlot();
        // With keep-level on, one notch up takes 4 × 1.5 = 6 (70 / 6 ≈ 11.67) instead of changing
        // the hotbar slot.
        Game.scroll(1);
        assertEquals(70 / 6.0, fov("level"), 1e-4, "one notch up: times the 1.5 step");
        assertEquals(slot, Minecraft.getInstance().player.getInventory().getSelectedSlot(), "the wheel is taken");

        var player = Minecraft.getInstance().player;
        float yaw = player.getYRot();
        Game.mouseMove(100, 0);
        Game.frame();
        // At sensitivity 0.5, (0.5 × 0.6 + 0.2)³ × 8 = 1, so 100 pixels × 0.15 turn 15 degrees
        // unzoomed, 2.5 at level 6.
        double unzoomedTurn = 100 * Math.pow(0.5 * 0.6 + 0.2, 3) * 8 * 0.15;
        assertEquals(unzoomedTurn / 6, player.getYRot() - yaw, 1e-3, "turning slows by the factor");

        Game.key(GLFW.GLFW_KEY_C, false);
        Game.tick(1);
        assertEquals(70, fov("level"), 1e-4);
        assertEquals(70, fov("hand"), 1e-4);
        Game.scroll(1);
        assertTrue(Minecraft.getInstance().player.getInventory().getSelectedSlot() != slot, "unzoomed, the wheel turns the hotbar");
        assertTrue(Files.readString(config.resolve("lgf.json")).contains("\"zoom-level\": \"6.0\""), "kept level saved");
    }

    @Test
    void tunablesParsing() {
        var defaults = Zoom.Tunables.parse("");
        assertEquals(new Zoom.Tunables(1.0, 0.5, 0.75, 1.5, 1.5, 230.0, 1.0), defaults);
        // Keys are trimmed and matched regardless of case (IN is taken); entries without a key,
        // without '=' or unknown are skipped; step=1 is refused while mouse=0 is kept, and min 8
        // with max 3 come out ordered as 3.0 and 8.0.
        var parsed = Zoom.Tunables.parse(" IN = 0.2 ;out=x;scroll=-1;step=1;min=8;max=3;mouse=0;junk;=4;bogus=2");
        assertEquals(new Zoom.Tunables(0.2, 0.5, 0.75, 1.5, 3.0, 8.0, 0.0), parsed,
                "unparsable, negative and out-of-range values keep defaults; min and max are ordered");
    }

    @Test
    void readoutLabel() {
        assertEquals("×2", Zoom.label(2.02));
        assertEquals("×12", Zoom.label(12.4));
    }
}
