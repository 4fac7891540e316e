/*
 * Checks the cube pocket effect and the CubeGlow.ribbon builder through recorded ops. The pocket
 * test publishes an entry and reads one frame's glow vertices, submit count, fog, sky and camera
 * ops. It then clears the entry to see everything fade, and re-sends entries to check that a
 * pocket already under way joins silently at its current state. The ribbon test calls ribbon
 * directly on three points and compares every recorded vertex with hand-worked values.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Recorded;
import standin.Server;

class CubePocketTest {
    @BeforeAll
    static void boot(@TempDir Path config) {
        Game.boot(config);
        Game.join();
    }

    private static List<Recorded.Op> of(String kind, String name, List<Recorded.Op> ops) {
        return ops.stream().filter(op -> op.kind().equals(kind) && op.name().equals(name)).toList();
    }

    @Test
    void thePocketGlowsAroundTheCubeClosesInAVioletFogDimsTheSkyAndDrifts() throws Exception {
        int start = Recorded.count();
        Server.state(CubePocket.KEY, "1:0:200");
        Game.tick(1);
        assertEquals(1, of("sound", "lgf-ss1:cube.pocket", Recorded.since(start)).size(), "the entry hum");
        // 700 ms lets the glow and fog ease in before the frame is read.
        Thread.sleep(700);
        List<Recorded.Op> frame = Game.frame();

        assertTrue(Recorded.of("pipeline").stream().anyMatch(op -> op.name().equals("lgf:pipeline/cube_glow")));
        List<Recorded.Op> glow = of("vertex", "lgf_cube_glow", frame);
        // The submit op's first value is its vertex count, which must equal the recorded glow
        // vertices.
        int count = (int) of("submit", "lgf_cube_glow", frame).getFirst().values()[0];
        assertEquals(glow.size(), count);
        // The aura: 80 quads on the cube (here the camera: no bubble, no vanish yet), then 14 quads per mote.
        assertTrue(count > 320 && (count - 320) % 56 == 0, "vertices " + count);
        assertArrayEquals(new double[] {0, 0, 0}, Arrays.copyOf(glow.getFirst().values(), 3), 1e-6);
        // The first 256 vertices are 64 aura quads; the farthest lies between 5 and 7 blocks from
        // the camera at the origin.
        double reach = glow.subList(0, 256).stream().mapToDouble(v -> Math.hypot(Math.hypot(v.values()[0], v.values()[1]), v.values()[2])).max().orElseThrow();
        assertTrue(reach >= 5 && reach <= 7 + 1e-4, "aura radius " + reach);

        double[] fog = of("fog", "fog", frame).getFirst().values();
        // 40 / 10 = 4.
        assertEquals(4, fog[0], 1e-3, "fog start: a tenth of the pocket's 40-block horizon");
        assertEquals(40, fog[1], 1e-3);
        // Values 4 to 6 are red, green and blue; blue over red over green gives the violet.
        assertTrue(fog[6] > fog[4] && fog[4] > fog[5], "violet, #3A1466 breathing");
        assertArrayEquals(new double[] {0, 0, 0}, of("sky", "sky", frame).getFirst().values(), 1e-6);
        double[] camera = of("camera", "camera", frame).getFirst().values();
        assertTrue(camera[3] != 0 || camera[4] != 0, "the view drifts");

        Server.state(CubePocket.KEY, "");
        Game.tick(1);
        Thread.sleep(800);
        frame = Game.frame();
        assertEquals(List.of(), of("submit", "lgf_cube_glow", frame), "faded out");
        // Once the pocket has faded, the fog end is back at 192.
        assertEquals(192, of("fog", "fog", frame).getFirst().values()[1], 1e-3);

        // A late joiner: no hum, and the pocket is already as far along as the server says; its number again is ignored.
        start = Recorded.count();
        Server.state(CubePocket.KEY, "2:100:200");
        Game.tick(1);
        Server.state(CubePocket.KEY, "2:0:200");
        Game.tick(1);
        assertEquals(List.of(), of("sound", "lgf-ss1:cube.pocket", Recorded.since(start)));
        // The fog end is already 40 on the first frame, with no wait for an ease-in.
        assertEquals(40, of("fog", "fog", Game.frame()).getFirst().values()[1], 1e-3);
        Server.state(CubePocket.KEY, "");
        Game.tick(1);
    }

    @Test
    void ribbonsFaceTheCameraAcrossTheirPathWithAlphaPerPoint() {
        int start = Recorded.count();
        BufferBuilder buffer = new BufferBuilder("test");
        Vec3 cam = new Vec3(0, 0, 10);
        Vec3[] path = {new Vec3(-1, 0, 0), new Vec3(0, 0, 0), new Vec3(1, 0, 0)};
        // The camera looks along z at a path along x. Width 0.4 gives y of ±0.2. The per-point
        // factors 0.5, 1 and 2 scale alpha 0.8 to 0.4, 0.8 and 1.6, which is capped at 1. The
        // colour is 1, 0.5, 0.25.
        CubeGlow.ribbon(buffer, new PoseStack().last(), cam, path, new float[] {0.5F, 1F, 2F}, 0.4F, 0.8F, 1F, 0.5F, 0.25F);
        List<Recorded.Op> vertices = Recorded.since(start);
        // Three points make two segments, so two quads and eight vertices.
        assertEquals(8, vertices.size(), "one quad per segment");
        // Positions are relative to the camera, so z is 0 − 10 = −10. The middle point's two edge
        // vertices end the first quad and start the second.
        double[][] expected = {
                {-1, 0.2, -10, 0.4}, {-1, -0.2, -10, 0.4}, {0, -0.2, -10, 0.8}, {0, 0.2, -10, 0.8},
                {0, 0.2, -10, 0.8}, {0, -0.2, -10, 0.8}, {1, -0.2, -10, 1}, {1, 0.2, -10, 1}};
        for (int i = 0; i < 8; i++) {
            double[] v = vertices.get(i).values();
            // Compares position and alpha; colour is checked on the next line.
            assertArrayEquals(expected[i], new double[] {v[0], v[1], v[2], v[6]}, 1.0 / 255 + 1e-6, "vertex " + i);
            assertArrayEquals(new double[] {1, 0.5, 0.25}, new double[] {v[3], v[4], v[5]}, 1.0 / 255 + 1e-6);
        }
    }
}
