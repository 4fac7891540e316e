/*
 * Tests how the client renders familiar slimes, whose scoreboard name is on FamiliarTagged.TEAM,
 * next to a plain slime. models(), shadow() and top() pick model, shadow and vertex ops out of a
 * recorded frame. play() sends an lgf:familiar payload of entity id, animation byte and tick count
 * as a short, then ticks once. Both slimes are made once in boot and shared by all tests, so
 * animations and ground flags one test leaves can carry over. The last test calls
 * FamiliarAnimations.pose directly, with Active records backdated against
 * System.currentTimeMillis.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.cubemob.Slime;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Recorded;
import standin.Server;

class FamiliarTest {
    /**
     * Render type and texture, as model op names give them.
     */
    static final String SHELL = "entity_translucent lgf-ss1:textures/entity/familiar.png";
    static final String BODY = "entity_cutout_no_cull minecraft:textures/entity/slime/slime.png";
    static ClientLevel level;
    static Slime familiar;
    static Slime plain;

    @BeforeAll
    static void boot(@TempDir Path config) {
        Game.boot(config);
        Game.join();
        level = Minecraft.getInstance().level;
        // Familiar at (0, 0, 3) and plain slime at (2, 0, 3). Camera-relative x 0 and 2 tell them
        // apart in shadow(), top() and the light ops.
        familiar = slime(0, 3);
        plain = slime(2, 3);
        level.getScoreboard().addPlayerToTeam(familiar.getScoreboardName(), level.getScoreboard().addPlayerTeam(FamiliarTagged.TEAM));
        Game.frame(); // the first frame loads the renderers: slow once
    }

    static Slime slime(double x, double z) {
        Slime slime = new Slime(EntityTypes.SLIME, level);
        slime.setPos(x, 0, z);
        level.addEntity(slime);
        return slime;
    }

    /** The frame's model ops, in order: familiar body, plain body, then (order 1) familiar shell, plain shell. */
    static List<Recorded.Op> models(List<Recorded.Op> frame) {
        return frame.stream().filter(op -> op.kind().equals("model")).toList();
    }

    /** The familiar's shadow radius; 0 when it casts none. */
    static double shadow(List<Recorded.Op> frame) {
        // values[0] == 0 picks the familiar's shadow and values[3] is its radius; with no shadow
        // the sum is 0.
        return frame.stream().filter(op -> op.kind().equals("shadow") && op.values()[0] == 0).mapToDouble(op -> op.values()[3]).sum();
    }

    /** The top of the inner bodies' vertices around x (camera-relative). */
    static double top(List<Recorded.Op> frame, double x) {
        // Within one block of x, the highest y (values[1]) of the inner body's vertices.
        return frame.stream().filter(op -> op.kind().equals("vertex") && op.name().equals("entity_cutout_no_cull")
                && Math.abs(op.values()[0] - x) < 1).mapToDouble(op -> op.values()[1]).max().orElseThrow();
    }

    static void play(Slime slime, int animation, int ticks) {
        // The short caps the tick count at 32767.
        Server.send(Identifier.fromNamespaceAndPath("lgf", "familiar"),
                new FriendlyByteBuf().writeInt(slime.getId()).writeByte(animation).writeShort(ticks).array());
        Game.tick(1);
    }

    @Test
    void aFamiliarSlimeWearsItsOwnShellBreathesGlowsInTheBubbleAndGivesLight() {
        List<Recorded.Op> frame = Game.frame();
        List<Recorded.Op> models = models(frame);
        // Both inner bodies come first; the familiar's own translucent shell replaces the slime
        // texture that the plain slime keeps.
        assertEquals(List.of(BODY, BODY, SHELL, "entity_translucent minecraft:textures/entity/slime/slime.png"),
                models.stream().map(Recorded.Op::name).toList());
        assertEquals(0.25, shadow(frame), 1e-6, "idle: a size-1 slime's shadow");

        while (familiar.tickCount < 12) Game.tick(1); // age 13: sin(0.12 * 13) ~ 1, breathing in
        List<Recorded.Op> in = Game.frame();
        while (familiar.tickCount < 38) Game.tick(1); // age 39: ~ -1, breathing out
        List<Recorded.Op> out = Game.frame();
        // The breathing familiar stands taller on the in-breath than on the out-breath.
        assertTrue(top(in, 0) > top(out, 0) + 0.01, top(in, 0) + " vs " + top(out, 0));
        assertEquals(top(in, 2), top(out, 2), 1e-6, "a plain slime does not breathe");

        // A bubble state whose extent covers both slimes, which is then cleared again.
        Server.state(CubeBubble.KEY, "1:0:1:0:-8:-2:-8:8:8:8");
        Game.tick(1);
        models = models(Game.frame());
        // Packed light 15728880 is block and sky light 15 each; 15728640 is sky 15 with block 0.
        assertEquals(15728880, models.get(0).values()[0], "full bright in the bubble");
        assertEquals(15728880, models.get(2).values()[0]);
        assertEquals(15728640, models.get(1).values()[0], "a plain slime keeps the level's light");
        Server.state(CubeBubble.KEY, "");
        Game.tick(1);

        List<Recorded.Op> lights = Recorded.of("light");
        // A light op from the familiar, at x 0, with FamiliarLight.LUMINANCE.
        assertTrue(lights.stream().anyMatch(op -> op.name().equals("minecraft:slime") && op.values()[0] == 0 && op.values()[3] == FamiliarLight.LUMINANCE), lights.toString());
        assertTrue(lights.stream().noneMatch(op -> op.values()[0] == 2), "a plain slime gives no light");
    }

    @Test
    void emotesFromTheServerFlashTintAndScaleTheFamiliarOverTime() throws Exception {
        // The plain slime gets the same emote first, to show that emotes change only familiars.
        play(plain, FamiliarAnimations.SPAWN_POP, 16);
        play(familiar, FamiliarAnimations.SPAWN_POP, 16);
        List<Recorded.Op> frame = Game.frame();
        List<Recorded.Op> models = models(frame);
        int overlay = (int) models.get(0).values()[1];
        // The overlay packs u low and v high. 10 << 16 is vanilla's no-overlay value, and a white
        // flash raises u.
        assertTrue((overlay & 0xFFFF) >= 12 && overlay >> 16 == 10, "white flash at the pop " + Integer.toHexString(overlay));
        assertEquals(overlay, (int) models.get(2).values()[1], "the shell flashes too");
        assertEquals(10 << 16, (int) models.get(1).values()[1], "not on a plain slime");
        assertTrue(shadow(frame) < 0.1, "popping in from nothing: " + shadow(frame));

        // At 20 ticks a second the 16-tick pop lasts 800 ms, so it is over after 1000 ms.
        Thread.sleep(1000);
        frame = Game.frame();
        assertEquals(10 << 16, (int) models(frame).get(0).values()[1], "over: no flash");
        assertEquals(0.25, shadow(frame), 1e-6);

        play(familiar, FamiliarAnimations.ANGRY, 40);
        models = models(Game.frame());
        // v 3 is the red row of vanilla's overlay texture.
        assertEquals(3, (int) models.get(0).values()[1] >> 16, "angry: red");
        play(familiar, FamiliarAnimations.FART, 30);
        Thread.sleep(300);
        models = models(Game.frame());
        // values[2] is the tint colour, and -1 means none.
        assertNotEquals(-1, (int) models.get(0).values()[2], "straining: tinted");
        assertEquals(models.get(0).values()[2], models.get(2).values()[2]);
        // RESET with 0 ticks brings back the plain overlay and no tint.
        play(familiar, FamiliarAnimations.RESET, 0);
        models = models(Game.frame());
        assertEquals(-1, (int) models.get(0).values()[2]);
        assertEquals(10 << 16, (int) models.get(0).values()[1]);
    }

    @Test
    void aLandingFamiliarThrowsPurpleDustAndAPlainSlimeItsOwn() {
        // One tick on the ground, then back in the air, so only that tick's landing throws
        // particles.
        int start = Recorded.count();
        familiar.setOnGround(true);
        plain.setOnGround(true);
        Game.tick(1);
        familiar.setOnGround(false);
        plain.setOnGround(false);
        List<String> particles = Recorded.since(start).stream().filter(op -> op.kind().equals("particle")).map(Recorded.Op::name).toList();
        // 34 in all, so no other particles were thrown in that tick.
        assertEquals(34, particles.size());
        assertEquals(17, particles.stream().filter("minecraft:dust #A35CFF"::equals).count());
        assertEquals(17, particles.stream().filter("minecraft:item_slime"::equals).count());
    }

    @Test
    void posesFollowTheirTimelines() {
        long now = System.currentTimeMillis();
        // Backdating the start by 750 ms places the pose 750 ms into its timeline; the tolerance
        // absorbs the time between now and the call.
        FamiliarAnimations.Pose closed = FamiliarAnimations.pose(new FamiliarAnimations.Active(FamiliarAnimations.CLOSE, now - 750, 40));
        assertEquals(0.15f * (1 + 0.12f * (float) Math.sin(7.5)), closed.sy, 0.003f, "eyes closed: breathing at 15%");
        FamiliarAnimations.Pose flat = FamiliarAnimations.pose(new FamiliarAnimations.Active(FamiliarAnimations.FLAT, now - 200, 100));
        assertTrue(flat.sy < 0.6f && flat.sx > 1, "FLAT runs on a 50-step timeline: step 2 of 100 ticks is already squashed");
        FamiliarAnimations.Pose blushing = FamiliarAnimations.pose(new FamiliarAnimations.Active(FamiliarAnimations.BLUSH, now - 500, 40));
        // Of a 40-tick (2000 ms) blush, 500 ms in is still red, but 1900 ms in is not.
        FamiliarAnimations.Pose easing = FamiliarAnimations.pose(new FamiliarAnimations.Active(FamiliarAnimations.BLUSH, now - 1900, 40));
        assertTrue(blushing.red && !easing.red, "the red look ends halfway through the ease-out");
        // An unknown animation byte gives no pose.
        assertNull(FamiliarAnimations.pose(new FamiliarAnimations.Active((byte) 99, now, 40)), "unknown: idle");
    }
}
