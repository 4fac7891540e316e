/*
 * Checks the cube flash and ghast quake overlays through the ops each rendered frame records. A
 * flash entry is colour;number;number: it plays the shockwave sound once when it turns on, covers
 * the screen, and pulls the fog in, and clearing it removes the fill within about 100 ms. A quake
 * entry is start tick, length and strength: it offsets the camera only while the current game time
 * lies within that span. Entries that are already over, unreadable, short or of zero strength
 * leave the camera at rest.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Recorded;
import standin.Server;

class CubeFlashTest {
    @BeforeAll
    static void boot(@TempDir Path config) {
        Game.boot(config);
        Game.join();
    }

    private static List<Recorded.Op> of(String kind, List<Recorded.Op> ops) {
        return ops.stream().filter(op -> op.kind().equals(kind)).toList();
    }

    /**
     * Counts shockwave sounds recorded since a mark taken with Recorded.count.
     */
    private static long sounds(int start) {
        return of("sound", Recorded.since(start)).stream().filter(op -> op.name().equals("lgf-ss1:cube.shockwave")).count();
    }

    @Test
    void theFlashSoundsClosesInAndTintsTheFogThenCoversTheScreen() throws Exception {
        int start = Recorded.count();
        // The first value with a leading # and the second without it describe the same flash; a
        // single sound shows the change does not retrigger it.
        Server.state(CubeFlash.KEY, "#FF0000;200;100");
        Game.tick(1);
        Server.state(CubeFlash.KEY, "FF0000;200;100");
        Game.tick(1);
        assertEquals(1, sounds(start), "once, as it turns on");
        Thread.sleep(250);
        List<Recorded.Op> frame = Game.frame();
        // A whole-screen fill of 427 by 240 in opaque red; the last value, -65536, is that same
        // colour as a signed int.
        assertEquals(List.of("fill #FFFF0000 [0.0, 0.0, 427.0, 240.0, -65536.0]"), of("fill", frame).stream().map(Object::toString).toList());
        assertArrayEquals(new double[] {0.2, 0.5, 0.5, 0.5, 1, 0, 0, 1}, of("fog", frame).getFirst().values(), 1e-6, "a red wall half a block away");
        assertArrayEquals(new double[] {0, 0, 0}, of("sky", frame).getFirst().values(), 1e-6);

        Server.state(CubeFlash.KEY, "");
        Game.tick(1);
        Thread.sleep(150);
        frame = Game.frame();
        assertEquals(List.of(), of("fill", frame), "cleared over 100 ms");
        // Once cleared, the fog end (values[1]) is back at 192.
        assertEquals(192, of("fog", frame).getFirst().values()[1], 1e-6);

        start = Recorded.count();
        // Only two fields, and the colour cannot be read.
        Server.state(CubeFlash.KEY, "zz;50");
        Game.tick(1);
        Thread.sleep(250);
        assertEquals("#FF9B4DFF", of("fill", Game.frame()).getFirst().name(), "an unreadable colour falls back to violet");
        assertEquals(1, sounds(start));
        Server.state(CubeFlash.KEY, "");
        Game.tick(1);
    }

    @Test
    void theQuakeShakesTheCameraForItsDurationOnly() throws Exception {
        long now = Minecraft.getInstance().level.getGameTime();
        // Four quake entries that must not shake: ended 20 ticks ago with length 10, a non-numeric
        // start, a missing strength, and a strength of 0.
        for (String ignored : new String[] {(now - 20) + ",10,1", "x,10,1", now + ",10", now + ",10,0"}) {
            Server.state(CubeGhastQuake.KEY, ignored);
            Game.tick(1);
            assertArrayEquals(new double[] {0, 1.53, 0, 0, 0}, camera(), 1e-6, "over already, broken or weak: " + ignored);
        }
        Server.state(CubeGhastQuake.KEY, Minecraft.getInstance().level.getGameTime() + ",10,1");
        Game.tick(1);
        double[] shaken = camera();
        // A live quake moves values[3] off zero, keeps values[3] within 1.2 and values[4] within
        // 1.8, and keeps height within 0.06 of 1.53.
        assertTrue(shaken[3] != 0 && Math.abs(shaken[3]) <= 1.2 && Math.abs(shaken[4]) <= 1.8 && Math.abs(shaken[1] - 1.53) <= 0.06,
                Arrays.toString(shaken));
        // 600 ms is longer than 10 ticks at 20 ticks per second.
        Thread.sleep(600);
        assertArrayEquals(new double[] {0, 1.53, 0, 0, 0}, camera(), 1e-6, "10 ticks later it is over");
    }

    private static double[] camera() {
        // At rest the camera op reads {0, 1.53, 0, 0, 0}; each call renders a fresh frame.
        return of("camera", Game.frame()).getFirst().values();
    }
}
