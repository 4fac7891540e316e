/*
 * Checks how Chronocube states take hold of client controls. CubeFirstPerson pins the camera, and
 * CubeDebugLock hides the debug screen, turns its entries off and sends minimap codes as overlay
 * messages. CubeLegacyCombat stops sweep attacks, and CubeMusic raises a flag. State changes go
 * through state, which ticks once so the client sees them, and key taps go through press. Chat,
 * overlay and sound output of one step are read from a Recorded count mark.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.debug.DebugScreenEntryStatus;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import standin.Game;
import standin.Recorded;
import standin.Server;

/** The Chronocube's hold on the controls: camera, debug screen, minimap, combat and music flags. */
class CubeControlsTest {
    private static Minecraft minecraft;
    private static LocalPlayer player;

    @BeforeAll
    static void boot(@TempDir Path config) {
        minecraft = Game.boot(config);
        player = Game.join();
    }

    /**
     * Sets a server state and ticks once; reading any effect before the tick would see the old
     * state.
     */
    private static void state(String key, String value) {
        Server.state(key, value);
        Game.tick(1);
    }

    /**
     * Key down then up, then a tick so the key handling runs.
     */
    private static void press(int key) {
        Game.key(key, true);
        Game.key(key, false);
        Game.tick(1);
    }

    /**
     * Names of the recorded ops of one kind since a count mark.
     */
    private static List<String> since(int start, String kind) {
        return Recorded.since(start).stream().filter(op -> op.kind().equals(kind)).map(Recorded.Op::name).toList();
    }

    @Test
    void f5StaysInFirstPersonWhileTheCubePlays() {
        state(CubeFirstPerson.KEY, "1");
        // F5 would cycle the camera; the held state keeps it in first person.
        press(GLFW.GLFW_KEY_F5);
        assertEquals(CameraType.FIRST_PERSON, minecraft.options.getCameraType());
        minecraft.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        assertEquals(CameraType.FIRST_PERSON, minecraft.options.getCameraType(), "refused at the switch itself");

        state(CubeFirstPerson.KEY, "0");
        press(GLFW.GLFW_KEY_F5);
        // Once 0 lets go, one F5 from first person lands on third person back.
        assertEquals(CameraType.THIRD_PERSON_BACK, minecraft.options.getCameraType(), "any other value lets go");
        state(CubeFirstPerson.KEY, "1");
        assertEquals(CameraType.FIRST_PERSON, minecraft.options.getCameraType(), "brought back when the hold starts");
        // Cleared so later tests start without the hold.
        state(CubeFirstPerson.KEY, "");
    }

    @Test
    void f3DoesNothingAndSaysSoWhileLocked() {
        Identifier chunkBorders = Identifier.parse("chunk_borders");
        // One debug entry switched on, so its return after the lock can be checked.
        minecraft.debugEntries.setStatus(chunkBorders, DebugScreenEntryStatus.ALWAYS_ON);
        press(GLFW.GLFW_KEY_F3);
        assertTrue(minecraft.debugEntries.isOverlayVisible());

        state(CubeDebugLock.KEY, "1");
        assertFalse(minecraft.debugEntries.isOverlayVisible(), "hidden when the lock starts");
        assertEquals(List.of(), minecraft.debugEntries.getCurrentlyEnabled(), "visualisations off too");
        int start = Recorded.count();
        press(GLFW.GLFW_KEY_F3);
        assertFalse(minecraft.debugEntries.isOverlayVisible());
        assertTrue(since(start, "chat").contains("Indisponible dans le Chronocube"));
        minecraft.debugEntries.setOverlayVisible(true);
        assertFalse(minecraft.debugEntries.isOverlayVisible(), "no other way in either");

        state(CubeDebugLock.KEY, "");
        assertEquals(List.of(chunkBorders), minecraft.debugEntries.getCurrentlyEnabled(), "back when the lock ends");
        press(GLFW.GLFW_KEY_F3);
        assertTrue(minecraft.debugEntries.isOverlayVisible());
        // Toggled off again so the overlay is not left open for later tests.
        press(GLFW.GLFW_KEY_F3);
    }

    @Test
    void minimapCodesGoOutWhenTheLockTurnsOnAndOff() {
        // Codes the server puts in its welcome chat; the client keeps them and sends them back
        // after the lock ends.
        String fair = "\u00a7f\u00a7a\u00a7i\u00a7r\u00a7x\u00a7a\u00a7e\u00a7r\u00a7o";
        Server.chat("Bienvenue sur SS1 " + fair);
        Game.tick(1);

        int start = Recorded.count();
        state(CubeDebugLock.KEY, "1");
        // Fed through the chat listener as an action-bar message, as the server would send it.
        assertEquals(List.of(CubeMinimap.NO_MINIMAP), since(start, "overlay"), "the minimap is turned off");
        start = Recorded.count();
        state(CubeDebugLock.KEY, "");
        assertEquals(List.of(CubeMinimap.RESET + fair), since(start, "overlay"),
                "reset, then the server's own codes again (not the one fed in)");

        // A chat made only of RESET replaces the codes kept earlier.
        Server.chat(CubeMinimap.RESET);
        state(CubeDebugLock.KEY, "1");
        start = Recorded.count();
        state(CubeDebugLock.KEY, "");
        assertEquals(List.of(CubeMinimap.RESET), since(start, "overlay"), "a server reset forgets its earlier codes");
    }

    /** The attack key (left button, the crosshair at rest looking along +z) after a full charge: what it played. */
    private static List<String> attack() {
        // 13 ticks let the attack charge fill before the press.
        Game.tick(13);
        int start = Recorded.count();
        Game.press(0, 0, 0);
        Game.tick(1);
        Game.release(0);
        return since(start, "sound");
    }

    @Test
    void fullChargeSwordHitOnTheAimedMobDoesNotSweepInLegacyMode() {
        player.getInventory().setItem(player.getInventory().getSelectedSlot(), new ItemStack(Items.DIAMOND_SWORD));
        player.setOnGround(true);
        // An anonymous LivingEntity of a type 0.6 wide and 1.95 tall, placed straight ahead on +z.
        LivingEntity zombie = new LivingEntity(new EntityType<>(Identifier.parse("zombie"), 0.6F, 1.95F), player.level()) {};
        zombie.setPos(0, 0, 4);
        minecraft.level.addEntity(zombie);
        // At 4 blocks it is past reach, so no attack sound plays.
        assertEquals(List.of(), attack(), "out of reach: a miss");

        zombie.setPos(0, 0, 2);
        // At 2 blocks, a full-charge sword hit while on the ground sweeps.
        assertEquals(List.of("minecraft:entity.player.attack.sweep"), attack());
        state(CubeLegacyCombat.KEY, "legacy");
        assertEquals(List.of("minecraft:entity.player.attack.strong"), attack(), "a plain strong hit, no sweep");
        state(CubeLegacyCombat.KEY, "");
        // Removed so the mob does not stay in the shared level.
        zombie.discard();
    }

    @Test
    void musicFlagFollowsTheState() {
        state(CubeMusic.KEY, "theme");
        assertTrue(CubeMusic.active());
        state(CubeMusic.KEY, "");
        assertFalse(CubeMusic.active());
    }
}
