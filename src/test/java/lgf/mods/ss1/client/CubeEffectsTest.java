/*
 * Exercises the client-side cube effects by publishing keyed state strings with Server.state,
 * advancing with Game.tick, then inspecting the operations that Game.frame records. Setup places
 * four zombies and a player at separate spots, so each effect is checked in its own patch of
 * world, and lays a stone floor for the ring tests. The helpers at, drawn and count filter the
 * recorded ops by render type and area, by entity position, or by kind and name. Several tests
 * sleep between frames because effects ease in and out over wall-clock time, and most tests clear
 * their key at the end so later tests start empty.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Recorded;
import standin.Server;

/** Sources, aegis, orbs, arrows, chain arcs and rings, each in its own place in front of the camera at (0, 1.53, 0). */
class CubeEffectsTest {
    /**
     * Shared by all tests; the entities sit at least 6 blocks apart in x or z, so the default
     * 2.5-block filter around one never catches another.
     */
    static ClientLevel level;
    static Entity source, carrier, first, second;
    static AbstractClientPlayer blessed;

    @BeforeAll
    static void boot(@TempDir Path config) {
        Game.boot(config);
        level = new ClientLevel();
        // Floor of stone at y 0 over x -4..4, z 23..31; its top face is at height 1, which is why
        // ring vertices are expected at 1.03.
        for (int x = -4; x <= 4; x++) for (int z = 23; z <= 31; z++) level.setBlock(new BlockPos(x, 0, z), Blocks.STONE.defaultBlockState(), 3);
        source = new CubeTimeStopTest.Zombie(level, -6, 0, 8);
        carrier = new CubeTimeStopTest.Zombie(level, 6, 0, 8);
        first = new CubeTimeStopTest.Zombie(level, -3, 0, 20);
        second = new CubeTimeStopTest.Zombie(level, 3, 0, 20);
        // Anonymous subclass because AbstractClientPlayer is abstract; the orb tests list this
        // player by UUID.
        blessed = new AbstractClientPlayer(level) {};
        blessed.setPos(0, 0, 14);
        level.addEntity(blessed);
        Game.join(level, new LocalPlayer(level));
    }

    /** Vertices of a render type within 2.5 blocks (horizontally) of x, z; positions made absolute. */
    static List<double[]> at(String type, double x, double z, List<Recorded.Op> frame) {
        // Default reach 2.5 stays below half the 6-block spacing between the entities.
        return at(type, x, z, 2.5, frame);
    }

    static List<double[]> at(String type, double x, double z, double reach, List<Recorded.Op> frame) {
        // Adds the eye height 1.53 to y to turn camera-relative heights into world heights. Values
        // 3 to 6 carry on unchanged (red, green, blue, alpha). The filter is a square of
        // half-width reach, not a circle.
        return CubeCometsTest.vertices(type, frame).stream().map(v -> new double[] {v[0], v[1] + 1.53, v[2], v[3], v[4], v[5], v[6]})
                .filter(v -> Math.abs(v[0] - x) < reach && Math.abs(v[2] - z) < reach).toList();
    }

    static boolean drawn(Entity entity, List<Recorded.Op> frame) {
        // Matches by exact double equality on x (values[0]) and z (values[2]); y is not compared.
        return frame.stream().anyMatch(op -> op.kind().equals("entity") && op.values()[0] == entity.getX() && op.values()[2] == entity.getZ());
    }

    static long count(String kind, String name, List<Recorded.Op> ops) {
        return ops.stream().filter(op -> op.kind().equals(kind) && op.name().equals(name)).count();
    }

    static double distance(double[] v, double x, double y, double z) {
        return new Vec3(v[0], v[1], v[2]).distanceTo(new Vec3(x, y, z));
    }

    @Test
    void aSourceFloatsOverItsHiddenEntityCracksAsItsHealthFallsAndBurstsWhenUnlisted() throws Exception {
        assertTrue(drawn(source, Game.frame()));
        // Source entries are id:shown health:max health; 20:20 is full health, and the later 4:20
        // is a fifth.
        Server.state(CubeSource.KEY, source.getId() + ":20:20");
        Game.tick(1);
        Game.frame();
        Thread.sleep(300); // grown in
        List<Recorded.Op> frame = Game.frame();
        assertFalse(drawn(source, frame), "the entity itself is hidden");
        List<double[]> crystal = at("debug_quads", -6, 8, frame);
        // At least 48 vertices, which is twelve quads of four. All lie within 1.4 of a point 1.05
        // above the zombie's feet and higher than 0.4, so the crystal hovers clear of the ground.
        assertTrue(crystal.size() >= 48 && crystal.stream().allMatch(v -> distance(v, -6, 1.05, 8) < 1.4 && v[1] > 0.4), "floating: " + crystal.size());
        // At full health there are no crack ribbons.
        assertEquals(0, cracks(frame));

        Server.state(CubeSource.KEY, source.getId() + ":4:20");
        Game.tick(1);
        for (int i = 0; i < 12; i++, Thread.sleep(60)) frame = Game.frame(); // the shown health eases down to a fifth
        // 2 × 5 × 4 = 40 crack vertices: two cracks of five quads, four vertices each.
        assertEquals(2 * 5 * 4, cracks(frame), "two cracks below 30 %");

        // Marks the op log before the tick so Recorded.since can isolate the particles emitted
        // when the entry disappears.
        int start = Recorded.count();
        Server.state(CubeSource.KEY, "");
        Game.tick(1);
        List<Recorded.Op> burst = Recorded.since(start);
        // Dropping the entry bursts the crystal within that single tick: 28 emerald-block
        // particles plus 10 happy-villager ones.
        assertEquals(28, count("particle", "minecraft:block minecraft:emerald_block", burst));
        assertEquals(10, count("particle", "minecraft:happy_villager", burst));
        // The zombie stays hidden after its entry is gone, because hiding lasts until the entity
        // itself leaves the level.
        assertFalse(drawn(source, Game.frame()), "hidden until its entity leaves the level too");
    }

    /** Crack ribbons: near-white (0.95, 1, 0.97) glow. */
    static long cracks(List<Recorded.Op> frame) {
        // Keeps glow vertices near the source whose red is within 0.005 of 0.949 and whose blue is
        // within 0.005 of 0.969; green is not checked.
        return at("lgf_cube_glow", -6, 8, frame).stream().filter(v -> Math.abs(v[3] - 0.949) < 0.005 && Math.abs(v[5] - 0.969) < 0.005).count();
    }

    @Test
    void anAegisBubbleWrapsItsCarrier() throws Exception {
        Server.state(CubeAegis.KEY, carrier.getId() + ":5:10");
        Game.tick(1);
        Game.frame();
        Thread.sleep(300);
        List<double[]> shell = at("debug_quads", 6, 8, Game.frame());
        // 14 × 28 quads × 4 = 1568 vertices in the bubble.
        assertEquals(14 * 28 * 4, shell.size());
        for (double[] v : shell) {
            // Divides by the semi-axes, 0.95 horizontally and 1.275 vertically, around a centre
            // 0.975 above the carrier's feet. Any vertex on the shell then gives a sum of squares
            // of 1.
            double dx = (v[0] - 6) / 0.95, dy = (v[1] - 0.975) / 1.275, dz = (v[2] - 8) / 0.95;
            assertEquals(1, dx * dx + dy * dy + dz * dz, 1e-3, "on the ellipsoid around the carrier");
        }
        // Red is exactly 1 on every vertex, and after 300 ms some alpha has passed 0.1.
        assertTrue(shell.stream().allMatch(v -> v[3] == 1) && shell.stream().anyMatch(v -> v[6] > 0.1), "gold, eased in");
        Server.state(CubeAegis.KEY, "");
        Game.tick(1);
    }

    @Test
    void anOrbReplacesAListedPlayer() throws Exception {
        // Orb entries are player UUID strings, not numeric entity ids.
        Server.state(CubeOrbs.KEY, blessed.getUUID().toString());
        Game.tick(1);
        Game.frame();
        Thread.sleep(200);
        List<Recorded.Op> frame = Game.frame();
        assertFalse(drawn(blessed, frame));
        List<double[]> orb = at("lgf_cube_glow", 0, 14, frame);
        // More than 500 glow vertices, all within 1.25 of a point 0.9 above the player's feet.
        assertTrue(orb.size() > 500 && orb.stream().allMatch(v -> distance(v, 0, 0.9, 14) < 1.25), "core, halo and rings: " + orb.size());
        Server.state(CubeOrbs.KEY, "");
        Game.tick(1);
        // With the list cleared, the player is drawn again on the very next frame; there is no
        // fade.
        assertTrue(drawn(blessed, Game.frame()));
    }

    @Test
    void aVioletArrowLeavesATrailAndIsTinted() throws Exception {
        Arrow violet = new Arrow(EntityTypes.ARROW, level), plain = new Arrow(EntityTypes.ARROW, level);
        // Membership in the ss1_cube_deformed team is what makes an arrow violet; the plain arrow
        // is never added.
        level.getScoreboard().addPlayerToTeam(violet.getScoreboardName(), level.getScoreboard().addPlayerTeam("ss1_cube_deformed"));
        // The plain arrow sits at x 10 and the violet one at x -10, so the sign of a model's x
        // tells them apart below.
        plain.setPos(10, 2, 10);
        level.addEntity(violet);
        level.addEntity(plain);
        List<Recorded.Op> frame = List.of();
        // Moves the violet arrow half a block along z per frame, from 6 to 10.5, with 25 ms gaps,
        // so a trail builds from its earlier positions.
        for (int i = 0; i < 10; i++, Thread.sleep(25)) {
            violet.setPos(-10, 2, 6 + 0.5 * i);
            frame = Game.frame();
        }
        List<double[]> trail = at("lgf_cube_glow", -10, 9, frame);
        // Trail vertices reach both below z 8 and beyond z 10, which spans the head's path.
        assertTrue(trail.size() > 200 && trail.stream().anyMatch(v -> v[2] < 8) && trail.stream().anyMatch(v -> v[2] > 10), "a trail behind the head");
        // Every red channel is exactly one of two values, 158/255 or 237/255.
        assertTrue(trail.stream().allMatch(v -> v[3] == 158 / 255.0 || v[3] == 237 / 255.0), "violet and lilac");
        List<Recorded.Op> models = frame.stream().filter(op -> op.kind().equals("model")).toList();
        assertEquals(2, models.size());
        for (Recorded.Op model : models) {
            assertEquals("entity_cutout minecraft:textures/entity/projectiles/arrow.png", model.name());
            // The model with negative x, the violet arrow, carries 0xFFC27BFF and the other
            // carries plain white. The recorded value is masked to its low 32 bits before
            // comparing.
            assertEquals(model.values()[3] < 0 ? 0xFFC27BFFL : 0xFFFFFFFFL, (long) model.values()[2] & 0xFFFFFFFFL, "tinted only in the cube's team");
        }
        violet.discard();
        plain.discard();
    }

    @Test
    void aChainArcJoinsTheTwoAndTheHealRisesOverTheTarget() throws Exception {
        Server.state(CubeChainArcs.KEY, "1:" + first.getId() + ":" + second.getId() + ":6:0");
        Game.tick(1);
        Thread.sleep(200);
        List<Recorded.Op> frame = Game.frame();
        // Midway between the two zombies at x -3 and 3, some arc vertex with x within 0.2 of 0
        // sits within 0.35 of height 1.745.
        assertTrue(at("lgf_cube_glow", 0, 20, frame).stream().anyMatch(v -> Math.abs(v[0]) < 0.2 && Math.abs(v[1] - 1.745) < 0.35),
                "the arc sags up over the middle");
        List<Recorded.Op> label = frame.stream().filter(op -> op.kind().equals("label")).toList();
        assertEquals(List.of("+3 ❤"), label.stream().map(Recorded.Op::name).toList());
        double[] v = label.getFirst().values();
        // Label x near 3 and z near 20 puts it on the second entity. Its world height, between
        // 2.35 and 3.3, is above the head.
        assertTrue(Math.abs(v[0] - 3) < 0.5 && Math.abs(v[2] - 20) < 0.5 && v[1] + 1.53 > 2.35 && v[1] + 1.53 < 3.3, "over the target's head");
    }

    @Test
    void aRingIsDrawnOnTheGround() {
        // Rings are a head of three fields, then comma-separated rectangles; this one runs from
        // (-2, 25) to (2, 29), and a second head field of 0 draws it solid.
        Server.state(CubeCorruptionRings.KEY, "0:0:64,-2:25:2:29:1");
        Game.tick(1);
        List<double[]> ring = at("lgf_cube_glow", 0, 27, Game.frame());
        // 4 sides × 4 blocks × 3 quads × 4 = 192 vertices.
        assertEquals(4 * 4 * 3 * 4, ring.size(), "four sides of four blocks, each a core and two halves of halo");
        assertTrue(ring.stream().allMatch(v -> Math.abs(v[1] - 1.03) < 1e-4), "on the floor's surface");
        Server.state(CubeCorruptionRings.KEY, "0:1:64,-2:25:2:29:1");
        Game.tick(1);
        // Second head field 1 dashes the outline: 4 × 2 × 12 = 96 vertices, half of the solid 192.
        assertEquals(4 * 2 * 12, at("lgf_cube_glow", 0, 27, Game.frame()).size(), "dashed: every other block");
        Server.state(CubeCorruptionRings.KEY, "");
        Game.tick(1);
    }

    @Test
    void parsersSkipBadEntriesAndEffectsFadeOnClear() throws Exception {
        // Placed at z 4 and checked with reach 1.5 below, so nothing near the source spot at z 8
        // falls inside the filter.
        Entity unread = new CubeTimeStopTest.Zombie(level, -6, 0, 4);
        // Every source entry here is unreadable: one has only two fields, one a non-numeric
        // health, one a non-numeric id.
        Server.state(CubeSource.KEY, unread.getId() + ":20," + unread.getId() + ":x:20,q:1:2");
        // A bad first UUID must not stop the valid one after it from counting.
        Server.state(CubeOrbs.KEY, "nope," + blessed.getUUID());
        // Three rectangles: one too short, which is skipped, the good one, and a wide one reaching
        // past the floor.
        Server.state(CubeCorruptionRings.KEY, "0:0:64,-2:25:2,-2:25:2:29:1,-2:30:9:33:1");
        // The second aegis entry is the local player itself, which shows as a screen edge instead
        // of a bubble.
        Server.state(CubeAegis.KEY, carrier.getId() + ":5:10," + Minecraft.getInstance().player.getId() + ":10:10");
        Game.tick(1);
        Game.frame();
        Thread.sleep(300);
        List<Recorded.Op> frame = Game.frame();
        assertTrue(drawn(unread, frame) && at("debug_quads", -6, 4, 1.5, frame).isEmpty(), "no readable source entry");
        assertFalse(drawn(blessed, frame), "the good uuid still counts");
        // 25 block segments of 12 vertices: 16 from the good ring and 9 from the wide ring where
        // it lies over the floor.
        assertEquals((16 + 7 + 2) * 12, at("lgf_cube_glow", 0, 28.5, 6, frame).size(),
                "the short ring is skipped; the wide one draws nothing past the floor (x over 4, z over 31)");
        assertTrue(frame.stream().anyMatch(op -> op.kind().equals("fill") && op.name().endsWith("FFC747")), "own aegis: a golden screen edge");
        assertTrue(at("debug_quads", 0, 0, frame).isEmpty(), "and no bubble around the camera");

        Server.state(CubeAegis.KEY, "");
        Server.state(CubeOrbs.KEY, "");
        // An unreadable head field x blocks every ring, even though the rectangle after it is
        // valid.
        Server.state(CubeCorruptionRings.KEY, "x:0:64,-2:25:2:29:1");
        Game.tick(1);
        frame = Game.frame();
        // Right after clearing, the bubble is still drawn while it fades.
        assertFalse(at("debug_quads", 6, 8, frame).isEmpty(), "the aegis fades out rather than vanishing");
        assertTrue(drawn(blessed, frame) && at("lgf_cube_glow", 0, 28.5, 6, frame).isEmpty(), "orb gone; an unreadable head draws no ring");
        // About 720 ms of frames, after which the fade has finished.
        for (int i = 0; i < 12; i++, Thread.sleep(60)) frame = Game.frame();
        assertTrue(at("debug_quads", 6, 8, frame).isEmpty());
    }
}
