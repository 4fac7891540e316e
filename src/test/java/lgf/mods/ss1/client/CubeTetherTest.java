/*
 * Checks how the client draws the cube tether. Entities are placed on the client level, tether and
 * pulse states are pushed with Server.state plus one tick, and glow() reads the next frame's
 * lgf_cube_glow vertices back as a colour and a rounded camera-relative x. The single test is one
 * ordered sequence, and each step builds on the state left by the one before. It runs from a
 * lifeline with a red pulse, to a second pulse after the first has landed, to a channel strand
 * that grows over time, to an empty state.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Recorded;
import standin.Server;

class CubeTetherTest {
    /**
     * One type of size one by one shared by every entity placed, so only their positions and ids
     * differ.
     */
    private static final EntityType<Entity> BLOCK = new EntityType<>(Identifier.parse("block_display"), 1F, 1F);

    @BeforeAll
    static void boot(@TempDir Path config) {
        // Boots once for the class into a temporary config directory and joins, so
        // Minecraft.getInstance().level exists before the test.
        Game.boot(config);
        Game.join();
    }

    private static Entity at(ClientLevel level, double x, double z) {
        // An anonymous subclass placed at height 0 and added to the level, so its id can be
        // written into tether and pulse states.
        Entity entity = new Entity(BLOCK, level) {};
        entity.setPos(x, 0, z);
        level.addEntity(entity);
        return entity;
    }

    private static void state(String key, String value) {
        // The tick after each state change lets the client take the value in before the next frame
        // is read.
        Server.state(key, value);
        Game.tick(1);
    }

    /** The glow's vertices of one frame, as their x relative to the camera, by colour: "violet", "red", "green". */
    private static List<String> glow() {
        // Green when the green channel (values[4]) beats red (values[3]), else violet when blue
        // (values[5]) is above 0.9, else red. For example, a vertex at x 3.6 with blue 1 becomes
        // "violet 4", and distinct() merges repeats.
        return Game.frame().stream().filter(op -> op.kind().equals("vertex") && op.name().equals("lgf_cube_glow"))
                .map(op -> (op.values()[4] > op.values()[3] ? "green" : op.values()[5] > 0.9 ? "violet" : "red") + " " + Math.round(op.values()[0]))
                .distinct().toList();
    }

    @Test
    void aLifelineRunsFromTheLinkedEntityToTheCubeAndPulsesFlyAlongItOnce() throws Exception {
        ClientLevel level = Minecraft.getInstance().level;
        Entity cube = at(level, 0, 10);
        Entity linked = at(level, 4, 10);
        Entity channeling = at(level, -4, 10);
        // The channeling field is empty, so only the strand from the linked entity at x 4 to the
        // cube at x 0 is expected.
        state(CubeTether.TETHER_KEY, cube.getId() + ";" + linked.getId() + ";;5000");
        state(CubeTether.PULSE_KEY, "7:" + linked.getId() + ":FF0000:400");
        List<String> drawn = glow();
        assertTrue(drawn.containsAll(List.of("violet 0", "violet 2", "violet 4", "red 4")), drawn.toString());
        // No vertex at x -2 (toward the channeling entity) or past x 4, so the strand stays
        // between its two ends.
        assertTrue(drawn.stream().noneMatch(vertex -> vertex.endsWith(" -2") || vertex.endsWith(" 5")), "only between the two");

        // Sleeping 500 ms outlasts the 400 in pulse 7's entry, and resending that entry must not
        // fly it again.
        Thread.sleep(500);
        state(CubeTether.PULSE_KEY, "7:" + linked.getId() + ":FF0000:400,8:" + linked.getId() + ":00FF00:5000");
        drawn = glow();
        assertTrue(drawn.contains("green 4") && drawn.stream().noneMatch(vertex -> vertex.startsWith("red")),
                "the first pulse reached the cube and is not flown again; the next one sets off: " + drawn);

        // The linked field is now empty and the channeling one set, and 700 ms later its strand is
        // expected to have reached x -4.
        state(CubeTether.TETHER_KEY, cube.getId() + ";;" + channeling.getId() + ";600");
        drawn = glow();
        assertTrue(drawn.stream().noneMatch(vertex -> vertex.startsWith("violet")), "the channel's strand is just setting out: " + drawn);
        Thread.sleep(700);
        drawn = glow();
        assertTrue(drawn.containsAll(List.of("violet 0", "violet -2", "violet -4")) && !drawn.contains("violet 2"),
                "it has reached the channeling entity; no lifeline any more: " + drawn);

        // An empty tether state removes all glow, pulses included.
        state(CubeTether.TETHER_KEY, "");
        assertEquals(List.of(), glow(), "no cube, nothing drawn, pulses included");
    }
}
