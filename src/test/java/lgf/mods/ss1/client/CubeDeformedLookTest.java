/*
 * Checks how deformed cubes and corruption look on screen. Zombies put in the CubeDeformedTagged
 * team count as deformed: a near one at 0,4 wearing a diamond helmet, and a far one at 0,30; a
 * plain one stands at 3,4. Tests pick model ops from the frame by their camera-relative x and z.
 * They check layer order, tints, the glint pulse, blink sounds and flicker, the turn's ring, flash
 * and sparks, and a gradual corruption tint. A last test checks the static flicker and flash
 * figures. All tests share the boot's level and mobs, and each clears the server state it sets.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ARGB;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.scores.PlayerTeam;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Recorded;
import standin.Server;

class CubeDeformedLookTest {
    /**
     * Names are render type then texture, as model ops report them; the shell reuses the body
     * texture under an outline type.
     */
    static final String BODY = "entity_cutout_no_cull minecraft:textures/entity/zombie/zombie.png";
    static final String GLINT = "lgf_cube_deformed_glint minecraft:textures/misc/enchanted_glint_armor.png";
    static final String SHELL = "lgf_outline_visible minecraft:textures/entity/zombie/zombie.png";
    static ClientLevel level;
    static Mob cube, plain, far;
    static PlayerTeam team;

    @BeforeAll
    static void boot(@TempDir Path config) {
        Game.boot(config);
        Game.join();
        level = Minecraft.getInstance().level;
        team = level.getScoreboard().addPlayerTeam(CubeDeformedTagged.TEAM);
        cube = zombie(0, 4, true);
        plain = zombie(3, 4, false);
        // Deformed but far off; every blink sound must still come from the near cube at z 4.
        far = zombie(0, 30, true);
        cube.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.DIAMOND_HELMET));
        Game.tick(1);
    }

    static Mob zombie(double x, double z, boolean deformed) {
        Mob zombie = EntityTypes.ZOMBIE.create(level, null);
        zombie.setPos(x, 0, z);
        level.addEntity(zombie);
        if (deformed) level.getScoreboard().addPlayerToTeam(zombie.getScoreboardName(), team);
        return zombie;
    }

    /** The model ops drawn around x, z (camera-relative): their names. */
    static List<Recorded.Op> models(List<Recorded.Op> frame, double x, double z) {
        // Values 3 and 5 hold the model's x and z; a 1-block window on each separates the three
        // zombies.
        return frame.stream().filter(op -> op.kind().equals("model") && Math.abs(op.values()[3] - x) < 1 && Math.abs(op.values()[5] - z) < 1).toList();
    }

    static List<String> names(List<Recorded.Op> ops) {
        return ops.stream().map(Recorded.Op::name).toList();
    }

    static Recorded.Op first(String kind, String name, List<Recorded.Op> frame) {
        // Throws an AssertionError naming kind and name when nothing matches, so a missing draw
        // fails with its name.
        return frame.stream().filter(op -> op.kind().equals(kind) && op.name().equals(name)).findFirst().orElseThrow(() -> new AssertionError(kind + " " + name));
    }

    @Test
    void aDeformedCubeWearsGlintAndShellFlickersOffAndBlinks() {
        List<Recorded.Op> frame = Game.frame();
        List<Recorded.Op> cubes = models(frame, 0, 4);
        // Layer order is body, violet glint, dark shell, then the helmet's armour layer.
        assertEquals(List.of(BODY, GLINT, SHELL, "armor_cutout_no_cull minecraft:textures/entity/equipment/humanoid/diamond.png"), names(cubes));
        assertEquals(-5222145, cubes.get(2).values()[2], "the dark shell's tint");
        // The camera is at x,z 0,0, so moving toward it lowers z by 0.12 from 4.
        assertEquals(4 - 0.12, cubes.get(2).values()[5], 1e-3, "the shell is nudged toward the camera");
        assertTrue(frame.stream().noneMatch(op -> op.kind().equals("outlined")), "no outline on a cube without one");
        assertEquals(List.of(BODY), names(models(frame, 3, 4)), "a plain zombie");
        double[] pulse = first("draw", "lgf_cube_deformed_glint", frame).values();
        // Components 1 and 2 over component 3 stay at 1.6:2.4 and 0.5:2.4, while component 3
        // pulses from 1.44, which is 60% of 2.4, up to 2.4.
        assertEquals(1.6 / 2.4, pulse[1] / pulse[3], 1e-3, "violet glint");
        assertEquals(0.5 / 2.4, pulse[2] / pulse[3], 1e-3);
        assertTrue(pulse[3] >= 2.4 * 0.6 - 1e-4 && pulse[3] <= 2.4 + 1e-4, "pulsing between 60 and 100%: " + pulse[3]);
        assertEquals(List.of(854.0, 480.0), List.of(first("depth", "copy", frame).values()[0], first("depth", "copy", frame).values()[1]),
                "terrain depth copied into the outline target after the solid pass");

        // blinks is the blink-sound count so far; each tick may add at most one.
        int before = Recorded.of("sound").size(), blinks = before;
        boolean seenOff = false;
        for (int i = 0; i < 120; i++) { // well under a second: at most three blinks
            Game.tick(1);
            List<Recorded.Op> sounds = Recorded.of("sound");
            if (sounds.size() > blinks) {
                assertEquals(blinks + 1, sounds.size());
                blinks = sounds.size();
                Recorded.Op blink = sounds.getLast();
                assertEquals("ss1:cube_deformed_blink", blink.name());
                assertEquals(0, blink.values()[0]);
                // 0.975 is half the zombie's 1.95 height, and x 0, z 4 is the near cube, not the
                // far one.
                assertEquals(0.975, blink.values()[1], 1e-6, "the near cube only, at its middle");
                assertEquals(4, blink.values()[2]);
                // Value 4 is the pitch, kept within 0.92 to 1.08.
                assertTrue(Math.abs(blink.values()[4] - 1) <= 0.08, "pitch spread");
                assertTrue(CubeDeformedLook.flickeredOff(cube.getId(), cube.tickCount), "a blink starts a flicker");
            }
            // On the first flickered-off tick, a fresh frame must draw the body depth-only and
            // drop the armour.
            if (!seenOff && CubeDeformedLook.flickeredOff(cube.getId(), cube.tickCount)) {
                seenOff = true;
                List<Recorded.Op> off = models(Game.frame(), 0, 4);
                assertEquals(List.of("lgf_entity_depth_only minecraft:textures/entity/zombie/zombie.png", GLINT, SHELL), names(off),
                        "flickered off: depth-only body, no armour layer");
            }
        }
        int played = blinks - before;
        // Within 120 ticks there must be a flicker and one to three blinks.
        assertTrue(seenOff && played >= 1 && played <= 3, "blinks: " + played);
    }

    @Test
    void theTurnWindsUpARingThenRisesFlashingWithSparks() throws Exception {
        // The state is the cube's id and a start game time; starting now means the wind-up phase.
        Server.state(CubeDeformedTurn.KEY, cube.getId() + ":" + level.getGameTime());
        Game.tick(1);
        List<Recorded.Op> frame = Game.frame();
        assertEquals(List.of(BODY, "armor_cutout_no_cull minecraft:textures/entity/equipment/humanoid/diamond.png"), names(models(frame, 0, 4)),
                "winding up: drawn plain");
        List<double[]> ring = CubeCometsTest.vertices("lgf_cube_glow", frame);
        // Ring vertices lie within 3.2 blocks of the cube on x,z and below world y 0.6 once the
        // camera height is added back.
        assertTrue(!ring.isEmpty() && ring.stream().allMatch(v -> Math.hypot(v[0], v[2] - 4) < 3.2 && v[1] + 1.53 < 0.6),
                "a ring and its wall at the feet");

        int sparks = Recorded.of("particle").size();
        // A start 12 game ticks back puts the turn in its rising phase.
        Server.state(CubeDeformedTurn.KEY, cube.getId() + ":" + (level.getGameTime() - 12));
        Game.tick(1);
        frame = Game.frame();
        Recorded.Op body = models(frame, 0, 4).getFirst();
        assertEquals(BODY, body.name());
        // The body's first two values carry light and overlay, with non-zero low 16 bits, and its
        // tint differs from -1, plain white.
        assertTrue(((int) body.values()[0] & 0xFFFF) > 0 && ((int) body.values()[1] & 0xFFFF) > 0 && body.values()[2] != -1,
                "the flash: emissive light, white overlay, tint");
        for (String rising : List.of("lgf_cube_deformed_glint", "lgf_outline_visible")) {
            // Submit counts stay multiples of four and below 144, so only part of the glint and
            // shell is drawn while they rise.
            int count = (int) first("submit", rising, frame).values()[0];
            assertTrue(count > 0 && count < 144 && count % 4 == 0, rising + " rises from the feet: " + count);
        }
        // A second frame before counting shows the 14 sparks come from a single burst, not one per
        // frame.
        Game.frame();
        List<Recorded.Op> particles = Recorded.of("particle");
        assertEquals(14, particles.size() - sparks, "the sparks burst once");
        assertTrue(particles.subList(sparks, particles.size()).stream().allMatch(op -> op.name().equals("minecraft:reverse_portal")));

        // 400 ms later the turn is over and the ring is gone.
        Thread.sleep(400);
        frame = Game.frame();
        assertEquals(List.of(BODY, GLINT, SHELL), names(models(frame, 0, 4)).subList(0, 3), "turned: the full look again");
        assertTrue(CubeCometsTest.vertices("lgf_cube_glow", frame).isEmpty());
        Server.state(CubeDeformedTurn.KEY, "");
        Game.tick(1);
    }

    @Test
    void corruptionTintsAPlainMobGraduallyAndNeverACube() throws Exception {
        // The plain mob at 30% and the cube at 100%, with two malformed entries, bad:5 and 7, in
        // the list.
        Server.state(CubeCorruption.KEY, plain.getId() + ":30," + cube.getId() + ":100,bad:5,7");
        Game.tick(1);
        // One tick in, red is still above 0xF8, close to white.
        assertTrue(ARGB.red((int) models(Game.frame(), 3, 4).getFirst().values()[2]) > 0xF8, "no jump to the target");
        Thread.sleep(1000);
        List<Recorded.Op> frame = Game.frame();
        // At 40% a second, the 30% target is reached after 0.75 s, so after 1 s the tint is
        // exactly srgbLerp 0.3 from white to the corruption colour.
        assertEquals(ARGB.srgbLerp(0.3F, -1, 0xFF9E5CFF), (int) models(frame, 3, 4).getFirst().values()[2], "30%, reached at 40% a second");
        // The cube's 100% is ignored, and its tint stays -1.
        assertEquals(-1, models(frame, 0, 4).getFirst().values()[2], "a deformed cube takes no tint");
        Server.state(CubeCorruption.KEY, "");
        Game.tick(1);
        assertEquals(-1, models(Game.frame(), 3, 4).getFirst().values()[2], "unlisted: untinted");
    }

    @Test
    void flickerTimingAndTurnFigures() {
        int off = 0, runs = 0, longest = 0, run = 0;
        // Id 17 over 40,000 ticks; each tick is queried twice to show the result depends only on
        // id and tick.
        for (int tick = 0; tick < 40_000; tick++) {
            boolean now = CubeDeformedLook.flickeredOff(17, tick);
            assertEquals(now, CubeDeformedLook.flickeredOff(17, tick), "deterministic");
            off += now ? 1 : 0;
            run = now ? run + 1 : 0;
            // run equals 1 on the first off tick of each stretch, so each flicker is counted once.
            if (run == 1) runs++;
            longest = Math.max(longest, run);
        }
        // 7.5% of ticks start a flicker of one tick, two ticks or off-on-off: about 11% of ticks off.
        assertTrue(off > 0.095 * 40_000 && off < 0.125 * 40_000, "off ticks: " + off);
        assertTrue(runs > 0.06 * 40_000 && longest < 10, runs + " flickers, longest " + longest);

        // With NO_OVERLAY in, the result packs u(0.25) with 10.
        assertEquals(OverlayTexture.pack(OverlayTexture.u(0.25F), 10), CubeDeformedTurn.flashOverlay(OverlayTexture.NO_OVERLAY, 0.25F));
        // The square root of 0.25 is 0.5, so the tint lands halfway from white.
        assertEquals(ARGB.color(255, 224, 198, 255), CubeDeformedTurn.flashTint(-1, 0.25F), "halfway (sqrt) to the flash tint");
        // At progress 0 the tint -1 comes back unchanged.
        assertEquals(-1, CubeDeformedTurn.flashTint(-1, 0F));
    }
}
