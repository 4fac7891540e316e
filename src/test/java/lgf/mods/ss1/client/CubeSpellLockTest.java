/*
 * Tests the client's target lock for aimed spells. Settings come from the state under
 * CubeSpellLock.KEY as colon-separated numbers, which the tests treat as cone degrees, range,
 * chain jump and link count. Allies are extra LocalPlayer entities added to the shared level.
 * lockedWith equips a spell, ticks once and maps CubeSpellLock.lockedTarget() back to an ally,
 * while drawnAt and the outline ops check what the frame shows.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import lgf.mods.ss1.net.CubeSpellNet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Recorded;
import standin.Server;

class CubeSpellLockTest {
    private static LocalPlayer player;
    private static ClientLevel level;
    /**
     * Every ally made by ally(), kept so leave() can remove them after each test.
     */
    private static final List<LocalPlayer> allies = new ArrayList<>();

    @BeforeAll
    static void boot(@TempDir Path config) {
        Game.boot(config);
        player = Game.join();
        level = Minecraft.getInstance().level;
        Server.CHANNELS.add(Identifier.fromNamespaceAndPath("lgf", "cube_spell"));
        // The baseline settings; tests that change them set them back before ending.
        Server.state(CubeSpellLock.KEY, "20:32:6:3");
        Game.tick(1);
    }

    @AfterEach
    void leave() {
        allies.forEach(LocalPlayer::discard);
        allies.clear();
        // An empty team state removes the team restriction before the next test.
        Server.state("cube.team", "");
        Game.tick(1);
    }

    /** Another player standing at (x, 0, z); the player looks along +z from (0, 1.53, 0). */
    private static LocalPlayer ally(double x, double z) {
        LocalPlayer ally = new LocalPlayer(level);
        ally.setPos(x, 0, z);
        level.addEntity(ally);
        allies.add(ally);
        return ally;
    }

    private static LocalPlayer lockedWith(String spell) {
        // Replaces the item in the selected slot, so the held spell decides whether and how the
        // lock works.
        player.getInventory().setItem(player.getInventory().getSelectedSlot(), CubeSpellBarTest.spell(spell));
        Game.tick(1);
        // Null when nothing is locked or the locked UUID is not one of these allies.
        return allies.stream().filter(ally -> ally.getUUID().equals(CubeSpellLock.lockedTarget())).findFirst().orElse(null);
    }

    /** Whether a vertex of the chain preview lies within 0.25 of the ally's chest (0.6 of its height). */
    private static boolean drawnAt(List<Recorded.Op> frame, LocalPlayer ally) {
        // 1.8 is the player height, so 0.6 of it is the chest. Subtracting 1.53 moves it into
        // camera space: an ally at y 0 gives 1.08 - 1.53 = -0.45.
        Vec3 chest = ally.position().add(0, 1.8 * 0.6 - 1.53, 0);
        return frame.stream().filter(op -> op.kind().equals("vertex") && op.name().equals("lgf_cube_glow"))
                .anyMatch(op -> new Vec3(op.values()[0], op.values()[1], op.values()[2]).distanceTo(chest) < 0.25);
    }

    @Test
    void theAllyAheadIsLockedOutlinedAndCastAtAndTheChainPreviewReachesTheNextAlly() {
        LocalPlayer first = ally(0, 10);
        // First is 10 straight ahead. Second is about 3.6 from first, within the 6-block jump. Far
        // is about 28.3 from first.
        LocalPlayer second = ally(3, 12);
        LocalPlayer far = ally(20, 30);
        assertEquals(first, lockedWith("ss1:cube_chain"));
        List<Recorded.Op> frame = Game.frame();
        List<String> outlines = frame.stream().filter(op -> op.kind().equals("outline"))
                .map(op -> (int) op.values()[0] + " " + (int) op.values()[2] + " " + Integer.toHexString((int) op.values()[3])).toList();
        assertEquals(List.of("0 10 ff55ff55"), outlines, "only the locked ally, in green");
        assertTrue(drawnAt(frame, second), "the chain goes on to the nearest ally within 6 blocks");
        assertTrue(!drawnAt(frame, far));

        int from = Server.SENT.size();
        Game.press(0, 0, 0);
        Game.release(0);
        Game.tick(1);
        // The cast carries the selected slot and the locked ally's UUID.
        assertEquals(new CubeSpellNet.Cast(player.getInventory().getSelectedSlot(), first.getUUID()), Server.SENT.get(from).payload());
    }

    @Test
    void theConeRangeSightGameModeTeamAndSpellDecideTheLock() {
        // Wide is atan(5/10), about 27 degrees off, outside the 20-degree cone. Far is 40 ahead,
        // past the range of 32.
        LocalPlayer wide = ally(5, 10);
        LocalPlayer far = ally(0, 40);
        assertNull(lockedWith("ss1:cube_aegis"), "27 degrees off the view, and 40 blocks away");
        LocalPlayer near = ally(2, 10);
        // Near is about 11 degrees off and nearest about 3; both fit the cone, and the smaller
        // angle wins.
        LocalPlayer nearest = ally(0.5, 10);
        assertEquals(nearest, lockedWith("ss1:cube_aegis"), "the closest to the crosshair");
        assertNull(lockedWith("ss1:cube_bolt"), "not an aimed spell");
        assertEquals(nearest, lockedWith("ss1:cube_balm"));
        assertEquals(List.of("0 10"), Game.frame().stream().filter(op -> op.kind().equals("outline"))
                .map(op -> (int) op.values()[0] + " " + (int) op.values()[2]).toList());

        // Game modes come from the player info the server sends for each UUID.
        Server.playerInfo(nearest.getUUID(), GameType.SPECTATOR);
        Server.playerInfo(near.getUUID(), GameType.CREATIVE);
        assertNull(lockedWith("ss1:cube_dash"), "spectators and creative players are no allies");
        Server.playerInfo(near.getUUID(), GameType.ADVENTURE);
        assertEquals(near, lockedWith("ss1:cube_dash"));
        // The line from the eye at (0, 1.53, 0) to near's chest passes x 1, y about 1.3 at z 5,
        // which is inside this block.
        level.setBlock(new BlockPos(1, 1, 5), Blocks.STONE.defaultBlockState(), 3);
        assertNull(lockedWith("ss1:cube_dash"), "behind a wall");
        level.setBlock(new BlockPos(1, 1, 5), Blocks.AIR.defaultBlockState(), 3);

        // A team entry is uuid, name and seven more fields, separated by colons; entries are
        // separated by semicolons.
        String member = near.getUUID() + ":Near:1:0:0:0:20:20:0";
        Server.state("cube.team", wide.getUUID() + ":Wide:1:0:0:0:20:20:0;" + far.getUUID() + ":Far:1:0:0:0:20:20:0");
        assertNull(lockedWith("ss1:cube_dash"), "with a team, only its members");
        Server.state("cube.team", member);
        assertEquals(near, lockedWith("ss1:cube_dash"));
        // A 5-degree cone leaves near, about 11 degrees off, outside it.
        Server.state(CubeSpellLock.KEY, "5:32:6:3");
        assertNull(lockedWith("ss1:cube_dash"), "11 degrees off a 5 degree cone");
        // Both states are ignored, so the 5-degree cone stays in force and near is still unlocked.
        Server.state(CubeSpellLock.KEY, "40:32:6");
        Server.state(CubeSpellLock.KEY, "x:40:6:3");
        assertNull(lockedWith("ss1:cube_dash"), "short or unreadable settings are ignored");
        Server.state(CubeSpellLock.KEY, "20:32:6:3");
        Server.CHANNELS.remove(Identifier.fromNamespaceAndPath("lgf", "cube_spell"));
        assertNull(lockedWith("ss1:cube_dash"), "no lock where the server takes no casts");
        Server.CHANNELS.add(Identifier.fromNamespaceAndPath("lgf", "cube_spell"));
    }

    @Test
    void theChainHopsToTheNearestAllyWithinTheJumpUpToTheLinks() {
        // Hop distances: first to second is 4, second to third is 4, and third to fourth is 1.
        // With 3 links the preview stops at third.
        LocalPlayer first = ally(0, 10);
        LocalPlayer second = ally(-4, 10);
        LocalPlayer third = ally(-4, 14);
        LocalPlayer fourth = ally(-4, 15);
        lockedWith("ss1:cube_chain");
        List<Recorded.Op> frame = Game.frame();
        assertTrue(drawnAt(frame, second) && drawnAt(frame, third), "first, then the nearest within 6, then the next");
        assertTrue(!drawnAt(frame, fourth), "3 links at most");
        // A 3-block jump with 5 links: the 4-block hop from first to second is now too long.
        Server.state(CubeSpellLock.KEY, "20:32:3:5");
        lockedWith("ss1:cube_chain");
        frame = Game.frame();
        assertTrue(!drawnAt(frame, second), "4 blocks is past a 3 block jump");
        // No submit ops means no preview is drawn at all.
        assertEquals(0, frame.stream().filter(op -> op.kind().equals("submit")).count(), "no hop, no preview");
        Server.state(CubeSpellLock.KEY, "20:32:6:3");
        // Removes the earlier allies from the level so the new ally stands alone.
        allies.forEach(LocalPlayer::discard);
        // With no other ally, the only candidate for a hop would be the player 5 blocks back, and
        // no preview is drawn.
        assertEquals(ally(0, 5), lockedWith("ss1:cube_chain"));
        assertEquals(0, Game.frame().stream().filter(op -> op.kind().equals("submit")).count(), "no hop onto yourself, 5 blocks back");
    }
}
