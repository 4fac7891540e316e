/*
 * Checks how comets sent in CubeComets.KEY are drawn. Each has an icon quad from the resource pack
 * riding its core, plus glow vertices for core, trail and strands. Once the state names a landing
 * point, an impact burst with an echo ring follows. The boot writes the fire spell icon into a
 * temporary pack and lays a stone floor whose top is y 1; frame vertices are camera-relative, with
 * the camera at height 1.53. A second test feeds malformed entries, then an emptied list, to check
 * skipping and the fade-out.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Recorded;
import standin.Server;

class CubeCometsTest {
    /** A 1x1 PNG: the server pack's spell icon. */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    @BeforeAll
    static void boot(@TempDir Path config, @TempDir Path pack) throws Exception {
        Game.boot(config);
        // Only a fire icon exists in the pack, which is why the ice comet later draws without one.
        Path icon = pack.resolve("assets/ss1/textures/item/cube/spells/fire.png");
        Files.createDirectories(icon.getParent());
        Files.write(icon, Base64.getDecoder().decode(PNG));
        Minecraft.getInstance().addResourcePack(pack);
        ClientLevel level = new ClientLevel();
        // Cells at y 0 from x -6..6 and z 0..12, so the floor's top face is at y 1, where the
        // comet lands.
        for (int x = -6; x <= 6; x++) for (int z = 0; z <= 12; z++) level.setBlock(new BlockPos(x, 0, z), Blocks.STONE.defaultBlockState(), 3);
        Game.join(level, new LocalPlayer(level)); // camera at (0, 1.53, 0)
    }

    /** The vertices of a render type in the ops: x, y, z (camera-relative), r, g, b, a. */
    static List<double[]> vertices(String type, List<Recorded.Op> ops) {
        return ops.stream().filter(op -> op.kind().equals("vertex") && op.name().equals(type)).map(Recorded.Op::values).toList();
    }

    static double[] centre(List<double[]> points) {
        double[] sum = new double[3];
        // Each coordinate is divided by the count as it is summed; an empty list gives 0,0,0.
        for (double[] p : points) for (int i = 0; i < 3; i++) sum[i] += p[i] / points.size();
        return sum;
    }

    @Test
    void aCometFliesWithItsIconThenBurstsWithRingsWhereTheServerSaysItLanded() throws Exception {
        // Dropped from (0, 5, 4) two ticks ago, gravity 0.1: it reaches the floor (y = 1) after about 8.4 ticks.
        String plan = "1:fire:FF8000:0:5:4:0:0:0:0.1:2";
        Server.state(CubeComets.KEY, plan);
        Game.tick(1);
        List<Recorded.Op> frame = Game.frame();
        List<double[]> icon = vertices("lgf_cube_comet_icon", frame);
        assertEquals(4, icon.size(), "the pack's icon rides the core");
        double[] at = centre(icon);
        // With gravity 0.1 the drop is 0.1+0.2 = 0.3 after two ticks and 0.6 after three, so the
        // icon sits near world y 4.4 to 4.7. 1.53 is subtracted because vertices are
        // camera-relative.
        assertTrue(Math.abs(at[0]) < 0.05 && Math.abs(at[2] - 4) < 0.05 && at[1] > 4.3 - 1.53 && at[1] < 4.8 - 1.53, at[1] + "");
        assertTrue(vertices("lgf_cube_glow", frame).size() > 500, "core, trail and strands");
        assertTrue(vertices("lgf_cube_glow", frame).stream().noneMatch(v -> v[1] < 2), "nothing on the floor yet");

        Thread.sleep(120);
        double[] later = centre(vertices("lgf_cube_comet_icon", Game.frame()));
        assertTrue(later[1] < at[1], "falling");

        // The same plan plus a landing point 0,1,4 and a trailing field, after which the comet
        // counts as landed.
        Server.state(CubeComets.KEY, plan + ":0:1:4:b");
        Game.tick(1);
        Thread.sleep(300);
        frame = Game.frame();
        assertEquals(List.of(), vertices("lgf_cube_comet_icon", frame), "no icon once landed");
        // The ring lies at world y 1.03, just above the floor top, which is 1.03 - 1.53
        // camera-relative.
        List<double[]> ring = vertices("lgf_cube_glow", frame).stream().filter(v -> Math.abs(v[1] - (1.03 - 1.53)) < 1e-3).toList();
        assertTrue(ring.size() >= 4 * 48, "the echo ring runs over the floor: " + ring.size());
        assertEquals(0, centre(ring)[0], 0.05, "around the impact");
        assertEquals(4, centre(ring)[2], 0.05);

        // About 1.2 s after landing, the burst and sparks must be over.
        Thread.sleep(900);
        Game.frame();
        assertEquals(List.of(), vertices("lgf_cube_glow", Game.frame()), "over: burst and sparks gone");
        Server.state(CubeComets.KEY, "");
        Game.tick(1);
    }

    @Test
    void badEntriesAreSkippedAndAnUnlistedCometFadesOut() throws Exception {
        // Comet 4 is valid, comet 5's colour has non-hex digits, and comet 6 has ten fields
        // instead of eleven. The next has a non-number id, and comet 7 names a spell with no icon
        // in the pack.
        Server.state(CubeComets.KEY, String.join(",",
                "4:fire:FF8000:-4:6:8:0:0:0:0:0",
                "5:fire:GG8000:0:6:8:0:0:0:0:0",
                "6:fire:FF8000:0:6:8:0:0:0:0",
                "x:fire:FF8000:0:6:8:0:0:0:0:0",
                "7:ice:00FFFF:4:6:8:0:0:0:0:0"));
        Game.tick(1);
        Thread.sleep(150);
        List<Recorded.Op> frame = Game.frame();
        List<double[]> icon = vertices("lgf_cube_comet_icon", frame);
        assertEquals(4, icon.size(), "one icon: comet 4 (bad colour, short and bad id skipped; no ice icon in the pack)");
        assertEquals(-4, centre(icon)[0], 0.05);
        // Comet 7 is found by glow vertices near its spawn point at x 4, z 8.
        assertTrue(vertices("lgf_cube_glow", frame).stream().anyMatch(v -> Math.abs(v[0] - 4) < 0.1 && Math.abs(v[2] - 8) < 0.1),
                "comet 7 is drawn without an icon");

        // Emptying the list leaves comet 4 unlisted: its icon stays during the 200 ms fade, then
        // goes.
        Server.state(CubeComets.KEY, "");
        Game.tick(1);
        assertEquals(4, vertices("lgf_cube_comet_icon", Game.frame()).size(), "fading, not cut");
        Thread.sleep(300);
        assertEquals(List.of(), vertices("lgf_cube_comet_icon", Game.frame()), "gone after its 200 ms fade");
    }
}
