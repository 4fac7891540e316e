/*
 * Checks the collapse effect end to end in a closed room with a 9 by 9 stone floor at y -1 and a
 * roof at y 4. A collapse state starts a rumble and falling dust on the first tick. After more
 * ticks and sleeps, the frame must show cracks on nearby solid blocks, a shaking camera and debris
 * resting on the floor. Once the effect ends, cracks and shake are gone. Recorded.count marks a
 * starting point, and since returns the ops recorded after it.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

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

class CubeCollapseTest {
    static ClientLevel level;

    @BeforeAll
    static void boot(@TempDir Path config) {
        Game.boot(config);
        level = new ClientLevel();
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                level.setBlock(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState(), 3); // the floor
                level.setBlock(new BlockPos(x, 4, z), Blocks.STONE.defaultBlockState(), 3); // the roof
            }
        }
        Game.join(level, new LocalPlayer(level));
    }

    /**
     * Keeps only ops of one kind, in recorded order.
     */
    private static List<Recorded.Op> of(String kind, List<Recorded.Op> ops) {
        return ops.stream().filter(op -> op.kind().equals(kind)).toList();
    }

    private static long count(String kind, String name, List<Recorded.Op> ops) {
        return of(kind, ops).stream().filter(op -> op.name().equals(name)).count();
    }

    @Test
    void theCollapseCracksTheBlocksAroundRainsDustAndDebrisAndShakes() throws Exception {
        int start = Recorded.count();
        // Fields two to four name cell 0,1,0, and the cracks are later measured from its centre,
        // 0.5,1.5,0.5.
        Server.state(CubeCollapse.KEY, "1:0:1:0:0:20");
        Game.tick(1);
        List<Recorded.Op> first = Recorded.since(start);
        assertEquals(1, count("sound", "lgf-ss1:cube.collapse", first), "the rumble");
        List<Recorded.Op> dust = of("particle", first);
        // 3.95 is just below the underside of the roof at y 4.
        assertTrue(!dust.isEmpty() && dust.stream().allMatch(op -> op.name().equals("minecraft:falling_dust minecraft:stone")
                && op.values()[1] == 3.95), "dust from under the roof");

        Thread.sleep(600);
        for (int i = 0; i < 20; i++) Game.tick(1); // the debris fall to the floor
        List<Recorded.Op> frame = Game.frame();
        List<Recorded.Op> cracks = of("crack", frame);
        assertTrue(!cracks.isEmpty() && cracks.size() <= 120, cracks.size() + " cracks");
        for (Recorded.Op crack : cracks) {
            BlockPos pos = new BlockPos((int) crack.values()[0], (int) crack.values()[1], (int) crack.values()[2]);
            // Each crack must sit on a non-air block within sqrt(150), about 12.2 blocks, of that
            // centre.
            assertTrue(!level.getBlockState(pos).isAir() && pos.distToCenterSqr(new net.minecraft.world.phys.Vec3(0.5, 1.5, 0.5)) <= 150, crack.toString());
        }
        assertTrue(count("sound", "minecraft:block.stone.break", Recorded.since(start)) > 0, "cracking sounds");
        double[] camera = of("camera", frame).getFirst().values();
        // Values 3 and 4 of the camera op carry the shake; either one non-zero counts as shaking.
        assertTrue(camera[3] != 0 || camera[4] != 0, "shaking");
        List<Recorded.Op> debris = of("vertex", frame).stream().filter(op -> op.name().equals("entity_translucent")).toList();
        // Debris come as whole boxes of 24 vertices, four for each of six faces.
        assertTrue(!debris.isEmpty() && debris.size() % 24 == 0, debris.size() + " debris vertices");
        // Vertices are camera-relative, so adding the camera's y gives world height; the floor's
        // top face is y 0, with 0.17 of slack.
        double lowest = debris.stream().mapToDouble(op -> op.values()[1] + camera[1]).min().orElseThrow();
        assertTrue(lowest >= -0.17, "resting on the floor, not through it: " + lowest);

        Thread.sleep(1000);
        Game.tick(1);
        frame = Game.frame();
        assertEquals(List.of(), of("crack", frame), "over: the cracks go");
        // Exact zero is required, with no tolerance.
        assertArrayEquals(new double[] {0, 0}, new double[] {of("camera", frame).getFirst().values()[3], of("camera", frame).getFirst().values()[4]}, 0.0);

        start = Recorded.count();
        // Same centre but 30 in place of 0 in the fifth field: the state arrives already over,
        // with no rumble and no cracks.
        Server.state(CubeCollapse.KEY, "2:0:1:0:30:20");
        Game.tick(2);
        assertEquals(0, count("sound", "lgf-ss1:cube.collapse", Recorded.since(start)), "arrived already over");
        assertEquals(List.of(), of("crack", Game.frame()));
    }
}
