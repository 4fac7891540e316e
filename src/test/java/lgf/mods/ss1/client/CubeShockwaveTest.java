/*
 * Tests the cube's client shockwave. A state string under CubeShockwave.KEY starts a glowing wave
 * around a centre. The test reads each frame's lgf_cube_glow vertices to measure the wave's front,
 * the flash near a changed block and the reverse-portal sparks. Timing is wall-clock, so the test
 * sleeps between frames. Clearing the state lets the glow fade and stops block watching at once.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Recorded;
import standin.Server;

class CubeShockwaveTest {
    /**
     * Matches the fields 0;1;12 of the states below. Vertices are camera-relative, so 1.53 is
     * added back to their y before measuring.
     */
    static final Vec3 CENTRE = new Vec3(0, 1, 12);

    @BeforeAll
    static void boot(@TempDir Path config) {
        Game.boot(config);
        Game.join(); // camera at (0, 1.53, 0)
    }

    /**
     * Returns the glow-layer vertices of one frame as x, y, z arrays relative to the camera.
     */
    static List<double[]> glow(List<Recorded.Op> frame) {
        return CubeCometsTest.vertices("lgf_cube_glow", frame);
    }

    /** The radius of the outermost full sphere drawn around the centre (a wall is 28 x 56 quads at one radius). */
    static double front(List<Recorded.Op> frame) {
        // Sorts world-space distances from the centre, so the vertices of one sphere end up next
        // to each other.
        double[] d = glow(frame).stream().mapToDouble(v -> new Vec3(v[0], v[1] + 1.53, v[2]).distanceTo(CENTRE)).sorted().toArray();
        double found = 0;
        // run counts neighbouring distances that differ by less than 1e-3. A run of 28 * 56 * 4 =
        // 6272 (one wall's quads, four vertices each) is a full sphere. Because distances rise,
        // the last such run found is the outermost.
        for (int i = 0, run = 1; i + 1 < d.length; i++) {
            run = d[i + 1] - d[i] < 1e-3 ? run + 1 : 1;
            if (run >= 28 * 56 * 4) found = d[i + 1];
        }
        return found;
    }

    /** Glow vertices within 0.8 of the block's centre. */
    static long near(BlockPos pos, List<Recorded.Op> frame) {
        return glow(frame).stream().filter(v -> new Vec3(v[0], v[1] + 1.53, v[2]).distanceTo(Vec3.atCenterOf(pos)) < 0.8).count();
    }

    static long sparks(List<Recorded.Op> ops) {
        return ops.stream().filter(op -> op.kind().equals("particle") && op.name().equals("minecraft:reverse_portal")).count();
    }

    @Test
    void theWaveGrowsAndABlockChangedNearItFlashesThenSparks() throws Exception {
        // The centre 0, 1, 12 is CENTRE, and the checks below keep the front at or under 8.
        Server.state(CubeShockwave.KEY, "1;0;1;12;8;1000");
        Game.tick(1);
        assertTrue(glow(Game.frame()).size() > 1000, "the burst at the centre");
        Thread.sleep(300);
        double first = front(Game.frame());
        Thread.sleep(300);
        double second = front(Game.frame());
        // Two samples 300 ms apart: the front has already left the burst, has grown between them,
        // and stays within 8.
        assertTrue(first > 1.5 && second > first && second <= 8, first + " then " + second);

        // The distance is sqrt(0.5² + 0.5² + 12.5²) ≈ 12.5, measured to the block's centre (0.5,
        // 1.5, 24.5).
        BlockPos changed = new BlockPos(0, 1, 24); // 12.5 from the centre: past the front, within its margin
        int start = Recorded.count();
        Server.block(changed, Blocks.STONE.defaultBlockState());
        Game.tick(1);
        Thread.sleep(420); // past the crackle: it shrinks and fades toward lilac
        List<Recorded.Op> frame = Game.frame();
        long flash = near(changed, frame);
        // The cap 6 * 5 * 4 = 120 allows six faces of five quads with four vertices each.
        assertTrue(flash > 0 && flash <= 6 * 5 * 4, "six open faces, each a face and a frame: " + flash);
        // Exactly two spark particles for the one changed block.
        assertEquals(2, sparks(Recorded.since(start)));
        Server.state(CubeShockwave.KEY, "");
        Game.tick(1);
    }

    @Test
    void badStatesAreIgnoredARepeatDoesNotRestartAndAClearedWaveFadesOutAndStopsWatching() throws Exception {
        // Neither state starts watching: the first has a leading 2 and only five fields, the
        // second a non-numeric first field.
        for (String ignored : new String[] {"2;0;1;12;8", "x;0;1;12;8;1000"}) {
            Server.state(CubeShockwave.KEY, ignored);
            Game.tick(1);
            assertFalse(CubeShockwave.watching(), ignored);
        }
        // Twelve fields: six more values follow the six used in the first test. The check below
        // expects a box whose corners sit at the front.
        Server.state(CubeShockwave.KEY, "3;0;1;12;8;3000;2;2;2;2;2;2");
        Game.tick(1);
        Thread.sleep(1300); // the burst is over; the front is at about 3.5
        Server.state(CubeShockwave.KEY, "3;0;1;12;8;3000;2;2;2;2;2;2");
        Game.tick(1);
        // Keeps only vertices equally far from the centre along x, y and z; v[1] + 0.53 is world y
        // minus the centre's y of 1. These are the box's corners, and the largest such offset is
        // taken.
        double corner = glow(Game.frame()).stream().filter(v -> Math.abs(Math.abs(v[0]) - Math.abs(v[2] - 12)) < 1e-3
                && Math.abs(Math.abs(v[0]) - Math.abs(v[1] + 0.53)) < 1e-3).mapToDouble(v -> Math.abs(v[0])).max().orElse(0);
        assertTrue(corner > 3 && corner < 4.5, "a box with its corners at the front, not restarted by the repeat: " + corner);

        Server.state(CubeShockwave.KEY, "");
        Game.tick(1);
        // Clearing stops watching at once, but the glow is still drawn while it fades.
        assertTrue(!CubeShockwave.watching() && !glow(Game.frame()).isEmpty(), "fading out");
        int start = Recorded.count();
        Server.block(new BlockPos(0, 1, 14), Blocks.STONE.defaultBlockState());
        Game.tick(1);
        Thread.sleep(500);
        assertEquals(List.of(), glow(Game.frame()), "faded; and no flash once the wave is no longer watched");
        assertEquals(0, sparks(Recorded.since(start)));
    }
}
