/*
 * Drives the client's bubble and vanish effects through server states and checks what the recorded
 * frame draws. One shared level, booted once, holds stones, a bedrock block and two zombies at
 * known spots. Each test sets CubeBubble.KEY or CubeVanish.KEY and ticks once so the client reads
 * it. It then inspects the drawn blocks and entities, or the static queries hidesPoint, hides,
 * shown and revealFront. The bubble state is cleared at the end of every test that sets it.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Recorded;
import standin.Server;

class CubeBubbleTest {
    static final BlockState STONE = Blocks.STONE.defaultBlockState();
    static final BlockState AIR = Blocks.AIR.defaultBlockState();

    @BeforeAll
    static void boot(@TempDir Path config) {
        Game.boot(config);
        ClientLevel level = new ClientLevel();
        // Stone at 2,0,2 lies inside the box used below, 20,0,0 in its margin and 100,0,0 past the
        // margin. The three at z -40 serve the vanish test, at distances that bracket its radius.
        for (int[] at : new int[][] {{2, 0, 2}, {20, 0, 0}, {100, 0, 0}, {1, 0, -40}, {4, 0, -40}, {10, 0, -40}}) {
            level.setBlock(new BlockPos(at[0], at[1], at[2]), STONE, 3);
        }
        level.setBlock(new BlockPos(0, -1, 0), Blocks.BEDROCK.defaultBlockState(), 3);
        // The zombie at 3,0,3 is inside the box; the one at 20,0,5 is outside it and gets hidden.
        new CubeTimeStopTest.Zombie(level, 3, 0, 3);
        new CubeTimeStopTest.Zombie(level, 20, 0, 5);
        Game.join(level, new LocalPlayer(level));
    }

    /** What the frame drew of one kind, as "name x,y,z". */
    private static Set<String> drawn(String kind) {
        return Game.frame().stream().filter(op -> op.kind().equals(kind))
                .map(op -> op.name() + " " + (int) op.values()[0] + "," + (int) op.values()[1] + "," + (int) op.values()[2])
                .collect(Collectors.toSet());
    }

    @Test
    void theBubbleHidesTheWorldAroundItsBoxAndKeepsWhatIsInside() {
        Set<String> before = drawn("block");
        assertTrue(before.containsAll(Set.of("minecraft:stone 2,0,2", "minecraft:bedrock 0,-1,0", "minecraft:stone 20,0,0")));
        assertEquals(Set.of("minecraft:zombie 3,0,3", "minecraft:zombie 20,0,5"), drawn("entity"));

        // The state is a leading number, three values, then two corners, so the box runs from
        // -5,-2,-5 to 5,10,5. The stone at 2,0,2 and the zombie at 3,0,3 stay. The stone at 20,0,0
        // falls in the 48-block margin, while 100,0,0 lies beyond it.
        Server.state(CubeBubble.KEY, "1:0:1:0:-5:-2:-5:5:10:5");
        Game.tick(1);
        Set<String> blocks = drawn("block");
        assertTrue(blocks.containsAll(Set.of("minecraft:stone 2,0,2", "minecraft:stone 100,0,0")), "inside, and past the margin");
        assertFalse(blocks.contains("minecraft:bedrock 0,-1,0"), "bedrock inside is hidden");
        assertFalse(blocks.contains("minecraft:stone 20,0,0"), "around the box, hidden");
        assertEquals(Set.of("minecraft:zombie 3,0,3"), drawn("entity"));

        // An empty state ends the bubble, and the re-mesh must give exactly the first frame's
        // blocks.
        Server.state(CubeBubble.KEY, "");
        Game.tick(1);
        assertEquals(before, drawn("block"), "re-meshed as before");
        assertEquals(2, drawn("entity").size());
    }

    @Test
    void theVanishErasesBlocksUntilTheFrontFromItsCentreGivesThemBack() throws Exception {
        // Centre 0,0,-40 with radius 6: the stones at x 1 and 4 are erased, the one at x 10 stays,
        // and with nothing released yet revealFront is NaN.
        Server.state(CubeVanish.KEY, "0:0:-40:6:20");
        Game.tick(1);
        Set<String> blocks = drawn("block");
        assertFalse(blocks.contains("minecraft:stone 1,0,-40") || blocks.contains("minecraft:stone 4,0,-40"));
        assertTrue(blocks.contains("minecraft:stone 10,0,-40"), "past the radius");
        assertTrue(Double.isNaN(CubeVanish.revealFront(System.currentTimeMillis())));

        // A bubble over the vanish centre; clearing it one tick later starts the reveal front from
        // the time kept in released.
        Server.state(CubeBubble.KEY, "2:0:0:-40:-8:-2:-48:8:8:-32");
        Game.tick(1);
        long released = System.currentTimeMillis();
        Server.state(CubeBubble.KEY, "");
        Game.tick(1);
        // After about 450 ms the front is near 2.7 blocks, which brings back only the nearer
        // stone.
        Thread.sleep(450);
        Game.tick(1);
        // The front runs 6 blocks in 1000 ms: past the first block's centre (1.7 away), not the second's (4.6).
        double front = CubeVanish.revealFront(System.currentTimeMillis());
        assertTrue(front > 1.7 && front < 4.6 && front <= 6.0 * (System.currentTimeMillis() - released) / 1000, "front " + front);
        blocks = drawn("block");
        assertTrue(blocks.contains("minecraft:stone 1,0,-40"));
        assertFalse(blocks.contains("minecraft:stone 4,0,-40"));

        // Over 1100 ms have now passed since release, more than the 1000 ms the front needs to
        // cover radius 6. So the farther stone returns and the front reads NaN again.
        Thread.sleep(700);
        Game.tick(2);
        assertTrue(drawn("block").contains("minecraft:stone 4,0,-40"));
        assertTrue(Double.isNaN(CubeVanish.revealFront(System.currentTimeMillis())), "over once everything is back");
        Server.state(CubeVanish.KEY, "0:0:-40:6:20");
        Game.tick(1);
        assertFalse(CubeVanish.hides(1, 0, -40), "the same state again is ignored");
    }

    @Test
    void boxMarginAndStateRules() {
        // Corners are given max first, 5,10,5 then -5,-2,-5, and must give the same box as the
        // other order.
        Server.state(CubeBubble.KEY, "3:0:0:0:5:10:5:-5:-2:-5");
        Game.tick(1);
        assertFalse(CubeBubble.hidesPoint(5.99, 10.99, 5.99), "corners in any order; both corner cells inside");
        assertTrue(CubeBubble.hidesPoint(6, 0, 0));
        assertSame(AIR, CubeBubble.shown(0, 0, 0, Blocks.BEDROCK.defaultBlockState()));
        // The box's last cell on x is 5, so 48 blocks of margin reach cell 53; cell 54 is the
        // first one shown.
        assertSame(AIR, CubeBubble.shown(53, 0, 0, STONE), "48 blocks of margin");
        assertSame(STONE, CubeBubble.shown(54, 0, 0, STONE));

        // The first repeats leading number 3 and is ignored though its box differs, the second has
        // only seven fields, and the third holds a non-number.
        for (String ignored : new String[] {"3:0:0:0:50:50:50:60:60:60", "4:0:0:0:50:50:50", "4:0:0:0:50:x:50:60:60:60"}) {
            Server.state(CubeBubble.KEY, ignored);
            Game.tick(1);
            assertFalse(CubeBubble.hidesPoint(0, 0, 0), "repeated number, short or broken: " + ignored);
        }
        // A new leading number 4 is accepted; 0,0,0 lies outside its box of 50..60, so the point
        // is hidden.
        Server.state(CubeBubble.KEY, "4:0:0:0:50:50:50:60:60:60");
        Game.tick(1);
        assertTrue(CubeBubble.hidesPoint(0, 0, 0));
        assertFalse(CubeBubble.hides(Minecraft.getInstance().player), "never the camera's entity");
        Server.state(CubeBubble.KEY, "");
        Game.tick(1);

        // Vanish centred at 0,0,-80 with radius 4; the two broken states after it, one short and
        // one with a non-number, leave it in place.
        Server.state(CubeVanish.KEY, "0:0:-80:4:20");
        Game.tick(1);
        for (String ignored : new String[] {"0:0:-80:4", "0:0:x:4:20"}) {
            Server.state(CubeVanish.KEY, ignored);
            Game.tick(1);
            assertTrue(CubeVanish.hides(0, 0, -80), ignored);
        }
        // The cell at x 4 has its centre at 4.5,0.5,-79.5, about 4.55 from the centre and so past
        // radius 4.
        assertFalse(CubeVanish.hides(4, 0, -80), "block centres past the radius stay");
        // shown applies the vanish as well as the bubble box.
        assertSame(AIR, CubeBubble.shown(0, 0, -80, STONE));
        Server.state(CubeVanish.KEY, "");
        Game.tick(1);
        assertFalse(CubeVanish.hides(0, 0, -80));
    }
}
