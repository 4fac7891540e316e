/*
 * Checks how cube state entries reshape vanilla mob rendering: spiders on walls and threads,
 * zombies losing limbs, ghasts reaching the floor, creepers forced to unswell, and slimes
 * splitting. Each test spawns mobs with spawn, which adds them and ticks once. It then publishes
 * an entry under the effect's key and measures the spread of entity_cutout_no_cull vertices, or
 * the recorded model and part ops, around each mob. A stone floor at y -1 gives the ghast ground
 * whose top is at 0. Sleeps let eased poses and fades run out, and each test clears its key and
 * discards its mobs.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.GhastRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Recorded;
import standin.Server;

class CubeMobLooksTest {
    /**
     * Added to recorded y values to turn them into world heights.
     */
    static final double EYE = 1.53;
    static ClientLevel level;

    @BeforeAll
    static void boot(@TempDir Path config) {
        Game.boot(config);
        Game.join();
        level = Minecraft.getInstance().level;
        for (int x = -6; x <= 6; x++) for (int z = 2; z <= 16; z++) level.setBlock(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState(), 3);
    }

    static <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        T entity = type.create(level, null);
        entity.setPos(x, y, z);
        level.addEntity(entity);
        Game.tick(1);
        return entity;
    }

    /** The drawn vertices of a render type around x, z (world): x, y (world), z. */
    static List<double[]> around(String type, List<Recorded.Op> frame, double x, double z, double reach) {
        // Filters on x and z first, then shifts y by EYE and keeps only the three position values.
        return CubeCometsTest.vertices(type, frame).stream().filter(v -> Math.abs(v[0] - x) < reach && Math.abs(v[2] - z) < reach)
                .map(v -> new double[] {v[0], v[1] + EYE, v[2]}).toList();
    }

    /**
     * Extent of the vertices along axis 0, 1 or 2; an empty list throws through orElseThrow.
     */
    static double span(List<double[]> vertices, int axis) {
        return max(vertices, axis) - min(vertices, axis);
    }

    static double min(List<double[]> vertices, int axis) {
        return vertices.stream().mapToDouble(v -> v[axis]).min().orElseThrow();
    }

    static double max(List<double[]> vertices, int axis) {
        return vertices.stream().mapToDouble(v -> v[axis]).max().orElseThrow();
    }

    static List<double[]> body(List<Recorded.Op> frame, double x, double z, double reach) {
        return around("entity_cutout_no_cull", frame, x, z, reach);
    }

    static List<Recorded.Op> ops(String kind, List<Recorded.Op> frame) {
        return frame.stream().filter(op -> op.kind().equals(kind)).toList();
    }

    @Test
    void aSpiderTurnsOntoTheWallClimbsHangsOnAThreadAndLeavesItFading() throws Exception {
        Entity spider = spawn(EntityTypes.SPIDER, -3, 0, 6);
        // Height of the upright spider, the baseline for the wall pose.
        double upright = span(body(Game.frame(), -3, 6, 3), 1);
        // A valid W entry, followed by junk and an entry with an unknown code Q, neither of which
        // may break parsing.
        Server.state(CubeSpiderLook.KEY, spider.getId() + ":W:1:0,junk,5:Q:1");
        Game.tick(1);
        assertEquals(upright, span(body(Game.frame(), -3, 6, 3), 1), 0.05, "the turn eases in, no snap");
        Thread.sleep(350);
        List<double[]> wall = body(Game.frame(), -3, 6, 3);
        // After 350 ms on the wall the body is more than 0.6 taller than upright.
        assertTrue(span(wall, 1) > upright + 0.6, "standing on the wall: " + span(wall, 1) + " vs " + upright);

        spider.setPos(-3, 0.25, 6); // climbing: a quarter block since the last tick swings the legs
        List<double[]> climbing = body(Game.frame(), -3, 6, 3);
        // Raising the spider a quarter block lifts its lowest vertex by about 0.25, within 0.3.
        assertEquals(min(wall, 1) + 0.25, min(climbing, 1), 0.3);
        assertTrue(span(climbing, 0) != span(wall, 0) || span(climbing, 2) != span(wall, 2), "the legs swing");

        // T:6 hangs the spider on a thread anchored at height 6.
        Server.state(CubeSpiderLook.KEY, spider.getId() + ":T:6");
        Game.tick(1);
        Thread.sleep(350);
        List<double[]> thread = around("lgf_cube_glow", Game.frame(), -3, 6, 0.5);
        // 0.25 + 0.9 = 1.15: the spider's y plus the height of its back.
        assertEquals(0.25 + 0.9, min(thread, 1), 1e-4, "from the spider's back");
        assertEquals(6, max(thread, 1), 1e-4, "up to the anchor");
        Server.state(CubeSpiderLook.KEY, "");
        Game.tick(1);
        Game.frame();
        // One frame after clearing, the broken strand still reaches the anchor at 6.
        assertEquals(6, max(around("lgf_cube_glow", Game.frame(), -3, 6, 0.5), 1), 1e-4, "the broken strand stays a moment");
        Thread.sleep(750);
        assertTrue(around("lgf_cube_glow", Game.frame(), -3, 6, 0.5).isEmpty(), "faded out");
        spider.discard();
    }

    @Test
    void aZombieLosesItsLimbsWhichFlyOffAndFade() throws Exception {
        Entity zombie = spawn(EntityTypes.ZOMBIE, 0, 0, 5), other = spawn(EntityTypes.ZOMBIE, 3, 0, 5), old = spawn(EntityTypes.ZOMBIE, -3, 0, 5);
        long now = level.getGameTime();
        // Entries are id:code:tick. The fresh one is torn now with code 1; the old one has code 2
        // with a tick 100 earlier, so its pieces no longer fly.
        Server.state(CubeLimbs.KEY, zombie.getId() + ":1:" + now + "," + old.getId() + ":2:" + (now - 100));
        Game.tick(1);
        List<Recorded.Op> frame = Game.frame();
        // Each missing arm costs 24 vertices: 144 whole, 120 with one arm gone, 96 with both gone.
        assertEquals(List.of(120, 144, 96), List.of(body(frame, 0, 5, 1).size(), body(frame, 3, 5, 1).size(), body(frame, -3, 5, 1).size()),
                "the right arm gone; both arms of the old one; the other whole (one shared model)");
        List<Recorded.Op> parts = ops("part", frame);
        assertEquals(1, parts.size(), "only the fresh tear flies");
        assertEquals("entity_translucent minecraft:textures/entity/zombie/zombie.png", parts.getFirst().name());
        assertTrue(parts.getFirst().values()[3] < 0, "the right arm, on the zombie's right");

        // Same tick with code 3: 144 − 72 leaves 72 vertices, three parts of 24 removed.
        Server.state(CubeLimbs.KEY, zombie.getId() + ":3:" + now);
        Game.tick(1);
        frame = Game.frame();
        assertEquals(72, body(frame, 0, 5, 1).size(), "no arms, no head");
        parts = ops("part", frame);
        assertEquals(3, parts.size(), "left arm and head follow");
        // values[2] of -1 has every colour bit set, so alpha is still 255.
        assertTrue(parts.stream().allMatch(op -> op.values()[2] == -1), "not fading yet");
        boolean faded = false;
        for (int i = 0; i < 80 && !parts.isEmpty(); i++, Thread.sleep(20)) { // a piece lives 1.1 s, fading from 0.5 s
            parts = ops("part", Game.frame());
            // The top byte of the colour is alpha; a value under 255 means the piece has begun
            // fading.
            faded |= parts.stream().anyMatch(op -> (int) op.values()[2] >>> 24 < 255);
        }
        assertTrue(faded && parts.isEmpty(), "faded, then gone");
        Server.state(CubeLimbs.KEY, "");
        List.of(zombie, other, old).forEach(Entity::discard);
    }

    @Test
    void aWalkingGhastReachesTheGroundWithItsTentacles() {
        Ghast ghast = spawn(EntityTypes.GHAST, 0, 1.5, 12);
        // Without a walk entry the tentacles hang below the floor top at 0, the lowest vertex
        // under -0.8.
        assertTrue(min(body(Game.frame(), 0, 12, 4), 1) < -0.8, "hanging: through the floor");
        // The unreadable item x and the space before the id are tolerated; the ghast is still
        // listed.
        Server.state(CubeGhastWalk.KEY, "x, " + ghast.getId());
        Game.tick(1);
        // Listed, its lowest vertex rests near 0, the floor top.
        assertEquals(0, min(body(Game.frame(), 0, 12, 4), 1), 0.3, "standing on the floor");

        GhastRenderState state = new GhastRenderState();
        state.x = 0;
        state.y = 3;
        state.z = 12;
        // The x used is 40, well past the floor's x -6..6, so groundDepth finds nothing and
        // returns NaN.
        state.x = 40;
        assertTrue(Float.isNaN(CubeGhastWalk.groundDepth(ghast, state)), "no ground under it");
        Server.state(CubeGhastWalk.KEY, "");
        Game.tick(1);
        // Back over the floor, but unlisted, which also gives NaN.
        state.x = 0;
        assertTrue(Float.isNaN(CubeGhastWalk.groundDepth(ghast, state)), "not a walker");

        ModelPart body = ((LivingEntityRenderer<?, ?, ?>) Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(ghast)).getModel().root().getChild("body");
        ModelPart[] tentacles = new ModelPart[9];
        // Fixed seed, so nextInt(7) + 8 replays each tentacle's length, 8 to 14.
        RandomSource lengths = RandomSource.createThreadLocalInstance(1660L);
        for (int i = 0; i < 9; i++) tentacles[i] = body.getChild("tentacle" + i);
        state.walkAnimationSpeed = 0.4F;
        state.walkAnimationPos = 0;
        // Ground depth 5 with walk speed 0.4 at walk position 0.
        CubeGhastWalk.pose(tentacles, 5, state);
        for (int i = 0; i < 9; i++) {
            float length = lengths.nextInt(7) + 8;
            // The vertical reach of a tentacle tilted by xRot.
            double drop = Math.cos(tentacles[i].xRot) * length;
            // Odd tentacles reach exactly 5. Even ones lift to max(5 − 1.5, 0.3 × length): a
            // length of 14 gives max(3.5, 4.2) = 4.2, and a length of 10 gives 3.5.
            if (i % 2 == 1) assertEquals(5, drop, 1e-4, "tentacle " + i + " planted on the ground");
            else assertEquals(Math.max(5 - 1.5, 0.3 * length), drop, 1e-4, "tentacle " + i + " lifted in its step");
        }
        ghast.discard();
    }

    @Test
    void aCreeperUnswellsThenStaysCalm() throws Exception {
        Creeper creeper = spawn(EntityTypes.CREEPER, 4, 0, 10);
        creeper.setSwellDir(1);
        Game.tick(20);
        // After 20 ticks of swelling the body has widened from 0.5 to between 0.5 and 0.6.
        double width = span(body(Game.frame(), 4, 10, 1), 0);
        assertTrue(width > 0.5 && width < 0.6, "swelling: " + width);
        Server.state(CubeCreeperUnswell.KEY, creeper.getId() + ":1:20:6"); // one tick into a second of unswell: 0.95
        Game.tick(1);
        List<Recorded.Op> frame = Game.frame();
        assertTrue(span(body(frame, 4, 10, 1), 0) > 0.6, "forced near full swell, going down");
        // The low 16 bits of values[1] read 14 during the flash; when calm, below, the whole value
        // is 10 << 16.
        assertEquals(14, (int) creeper(frame).values()[1] & 0xFFFF, "flashing white");
        Thread.sleep(1000);
        Game.tick(1);
        frame = Game.frame();
        assertEquals(0.5, span(body(frame, 4, 10, 1), 0), 1e-4, "calm");
        assertEquals(10 << 16, (int) creeper(frame).values()[1]);
        Thread.sleep(350);
        Game.tick(1);
        // Once the unswell ends, the creeper's own swelling restarts from zero, reading 1/28 after
        // one tick.
        assertEquals(1 / 28F, creeper.getSwelling(1), 1e-6, "released: its own swell, started again from nothing");

        unswell("");
        // A junk entry after the valid one is ignored; two ticks into the unswell gives about 0.5.
        unswell(creeper.getId() + ":2:4:6,oops");
        assertEquals(0.5F, CubeCreeperUnswell.swelling(creeper.getId()), 0.05F, "two ticks into the unswell");
        unswell(creeper.getId() + ":9:4:6");
        // Raising the tick field from 2 to 9 while the creeper is still listed does not reset its
        // clock.
        assertEquals(0.5F, CubeCreeperUnswell.swelling(creeper.getId()), 0.05F, "still listed: it keeps its clock");
        unswell("");
        // An unlisted creeper reports NaN.
        assertTrue(Float.isNaN(CubeCreeperUnswell.swelling(creeper.getId())));
        unswell(creeper.getId() + ":9:4:6");
        // Listed afresh at 9, it reports exactly 0.
        assertEquals(0F, CubeCreeperUnswell.swelling(creeper.getId()), "nine ticks in: calm");
        unswell("");
        creeper.discard();
    }

    static void unswell(String value) {
        Server.state(CubeCreeperUnswell.KEY, value);
        Game.tick(1);
    }

    static Recorded.Op creeper(List<Recorded.Op> frame) {
        return frame.stream().filter(op -> op.kind().equals("model") && op.name().endsWith("creeper.png")).findFirst().orElseThrow();
    }

    @Test
    void aSlimeStretchesThenSplitsInTwoHalves() {
        Entity stretching = spawn(EntityTypes.SLIME, -4, 0, 10), splitting = spawn(EntityTypes.SLIME, 4, 0, 10);
        double whole = span(body(Game.frame(), -4, 10, 1), 2);
        // Yaws 0 and 90, plus an unreadable entry bad:1.
        Server.state(CubeSlimeSplit.KEY, stretching.getId() + ":0:8:20," + splitting.getId() + ":90:15:20,bad:1");
        Game.tick(1);
        List<Recorded.Op> frame = Game.frame();
        assertTrue(span(body(frame, -4, 10, 1), 0) > whole * 1.35, "stretched sideways before the pinch");
        // Models with values[3] above 3 belong to the slime at x 4, the one split along yaw 90.
        List<double[]> origins = ops("model", frame).stream().filter(op -> op.name().startsWith("entity_cutout_no_cull")
                && op.values()[3] > 3).map(Recorded.Op::values).toList();
        assertEquals(2, origins.size(), "two halves");
        // The halves average to z 10, the slime's own z; yaw 90 separates them along z while their
        // x stays equal.
        assertEquals(10, (origins.get(0)[5] + origins.get(1)[5]) / 2, 1e-4, "apart along the split's yaw, around the slime");
        assertTrue(Math.abs(origins.get(0)[5] - origins.get(1)[5]) > 0.4 && Math.abs(origins.get(0)[3] - origins.get(1)[3]) < 1e-4);
        Server.state(CubeSlimeSplit.KEY, "");
        Game.tick(1);
        // With the list cleared, that slime draws as one model again.
        assertEquals(1, ops("model", Game.frame()).stream().filter(op -> op.name().startsWith("entity_cutout_no_cull") && op.values()[3] > 3).count());
        stretching.discard();
        splitting.discard();
    }
}
