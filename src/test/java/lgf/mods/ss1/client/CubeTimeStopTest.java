/*
 * Tests the client's time-stop bubble. Server.state puts semicolon-separated, colon-separated
 * entries under CubeTimeStop.KEY, and a tick lets the client take them in. The tests then read
 * sounds and post effects from Recorded, mob tick counts, and the static queries scaleAt,
 * millisAt, lost, millis, holds and active. The tests share one level and the client's bubble
 * state, so each uses its own entry id and clears the key before it ends.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Recorded;
import standin.Server;

class CubeTimeStopTest {
    /**
     * Zombie size, used by the Mob subclass below.
     */
    static final EntityType<Zombie> ZOMBIE = new EntityType<>(Identifier.parse("zombie"), 0.6F, 1.95F);

    static final class Zombie extends Mob {
        /**
         * A Mob subclass so holds() treats it as a mob; the constructor places it and adds it to
         * the level, so creating one is enough.
         */
        Zombie(ClientLevel level, double x, double y, double z) {
            super(ZOMBIE, level);
            setPos(x, y, z);
            level.addEntity(this);
        }
    }

    static ClientLevel level;

    @BeforeAll
    static void boot(@TempDir Path config) {
        Game.boot(config);
        Game.join();
        level = Minecraft.getInstance().level;
        Game.frame(); // the camera at the player's eyes, (0, 1.53, 0)
    }

    private static List<String> names(String kind, List<Recorded.Op> ops) {
        // Keeps the op names of one kind, in order.
        return ops.stream().filter(op -> op.kind().equals(kind)).map(Recorded.Op::name).toList();
    }

    @Test
    void aBubbleAroundTheCameraFreezesTheMobsInsideSlowsTheirClocksAndGreysTheView() throws Exception {
        Zombie inside = new Zombie(level, 2, 0, 0);
        Zombie outside = new Zombie(level, 20, 0, 0);
        int start = Recorded.count();
        // Judging by the checks, the fields are an id, a centre (x 2 inside, x 20 outside), a
        // reach, the game time it started and a slowing length of 10 ticks. At 20 ticks a second,
        // that length is 500 ms.
        Server.state(CubeTimeStop.KEY, "1:0:1:0:6:" + level.getGameTime() + ":10:200");
        Game.tick(1);
        assertEquals(List.of("lgf-ss1:cube.time_stop"), names("sound", Recorded.since(start)), "a fresh bubble announces itself");

        // At 250 ms the bubble is halfway through slowing, so the post effect is one of six grey
        // steps.
        Thread.sleep(250);
        Game.tick(1);
        assertTrue(names("post", Game.frame()).getFirst().matches("lgf-ss1:time_stop_[1-6]"), "slowing: partly grey");

        // At about 650 ms the slowing is over and the bubble is frozen.
        Thread.sleep(400);
        Game.tick(1);
        int insideTicks = inside.tickCount;
        int outsideTicks = outside.tickCount;
        // Over five ticks, the mob outside gains 5 and the one inside none.
        Game.tick(5);
        assertEquals(insideTicks, inside.tickCount, "frozen: its ticks are skipped");
        assertEquals(outsideTicks + 5, outside.tickCount);
        assertEquals(List.of("lgf-ss1:time_stop_frozen"), names("post", Game.frame()));
        long now = System.currentTimeMillis();
        // By the formula in the last test, a 500 ms slowing loses 500²/1000 = 250 ms on its own,
        // so 150 is a loose lower bound.
        assertTrue(CubeTimeStop.lost(inside) >= 150, "lost " + CubeTimeStop.lost(inside));
        assertTrue(CubeTimeStop.millis(inside) <= now - 150);
        assertEquals(0, CubeTimeStop.lost(outside));

        start = Recorded.count();
        // Clearing a frozen bubble plays the resume sound and lets the mob inside tick again: two
        // ticks, two more.
        Server.state(CubeTimeStop.KEY, "");
        Game.tick(2);
        assertEquals(List.of("lgf-ss1:cube.time_resume"), names("sound", Recorded.since(start)), "a frozen bubble resumes aloud");
        assertEquals(insideTicks + 2, inside.tickCount);
        // The grey fades out over the following 600 ms, after which no post effect is left.
        Thread.sleep(600);
        Game.tick(1);
        assertEquals(List.of(), names("post", Game.frame()), "the grey fades out, then the effect is cleared");
        inside.discard();
        outside.discard();
    }

    @Test
    void statesParseOnceAndOnlyMobsDropsAndProjectilesAreHeld() throws Exception {
        long t = level.getGameTime();
        int start = Recorded.count();
        // Already 20 ticks old: frozen at once and silent; broken entries drop.
        Server.state(CubeTimeStop.KEY, "5:100:0:100:4:" + (t - 20) + ":1:400;6:x:0:300:4:" + t + ":1:4;7:0:0");
        Game.tick(1);
        assertEquals(List.of(), names("sound", Recorded.since(start)));
        assertEquals(0F, CubeTimeStop.scaleAt(100, 1, 100));
        assertEquals(1F, CubeTimeStop.scaleAt(0, 1, 300));
        // Id 5 is already known, so the new centre is ignored and (300, 1, 300) stays outside at
        // scale 1.
        Server.state(CubeTimeStop.KEY, "5:300:0:300:4:" + t + ":1:400");
        Game.tick(1);
        assertEquals(0F, CubeTimeStop.scaleAt(100, 1, 100), "a known id keeps its first geometry");
        assertEquals(1F, CubeTimeStop.scaleAt(300, 1, 300));

        EntityType<ItemEntity> itemType = new EntityType<>(Identifier.parse("item"), 0.25F, 0.25F);
        // A marker type of zero size, which holds() must leave free.
        EntityType<Entity> markerType = new EntityType<>(Identifier.parse("marker"), 0F, 0F);
        Zombie mob = new Zombie(level, 100, 0, 100);
        Zombie exempt = new Zombie(level, 101, 0, 100);
        Zombie familiar = new Zombie(level, 100, 0, 101);
        Zombie ridden = new Zombie(level, 99, 0, 100);
        ItemEntity item = new ItemEntity(itemType, level);
        item.setPos(100, 0, 99);
        Entity marker = new Entity(markerType, level) {};
        marker.setPos(100, 1, 100);
        LocalPlayer player = new LocalPlayer(level);
        player.setPos(100, 0, 100);
        // The player rides the zombie at x 99, which frees that zombie.
        player.startRiding(ridden);
        // Being on the lgf_familiar team frees a mob.
        level.getScoreboard().addPlayerToTeam(familiar.getScoreboardName(), level.getScoreboard().addPlayerTeam("lgf_familiar"));
        // The exempt list is comma-separated; junk and blank entries are skipped, and only the
        // parsable id counts.
        Server.state(CubeTimeStop.EXEMPT_KEY, " junk, " + exempt.getId() + ",");
        Game.tick(1);
        assertTrue(CubeTimeStop.holds(mob));
        assertTrue(CubeTimeStop.holds(item));
        for (Entity free : List.of(exempt, familiar, ridden, marker, player)) {
            assertFalse(CubeTimeStop.holds(free), free.getType() + " " + free.getId());
        }

        // The entry is cleared, then the same id is sent again. The ended id stays remembered, so
        // nothing restarts.
        Server.state(CubeTimeStop.KEY, "");
        Game.tick(1);
        Server.state(CubeTimeStop.KEY, "5:100:0:100:4:" + t + ":1:400");
        Game.tick(1);
        assertFalse(CubeTimeStop.active(), "an ended bubble never comes back");
        assertFalse(CubeTimeStop.holds(mob));
        for (Entity entity : List.of(mob, exempt, familiar, ridden)) entity.discard();
    }

    @Test
    void clocksLoseTimeQuadraticallyWhileSlowingThenOneForOneWhileFrozen() throws Exception {
        long t0 = System.currentTimeMillis();
        // Centre (0, -200, 0), starting now, with a 20-tick (1000 ms) slowing.
        Server.state(CubeTimeStop.KEY, "9:0:-200:0:4:" + level.getGameTime() + ":20:100");
        Game.tick(1);
        // t0..t1 bracket the bubble's start and m0..m1 the reads, so each bound below takes the
        // widest possible age.
        long t1 = System.currentTimeMillis();
        Thread.sleep(500);
        long m0 = System.currentTimeMillis();
        float scale = CubeTimeStop.scaleAt(0, -200, 0);
        long local = CubeTimeStop.millisAt(0, -200, 0);
        long away = CubeTimeStop.millisAt(50, -200, 0);
        long m1 = System.currentTimeMillis();
        // Slowing over 1000 ms: scale 1 - e/1000, time lost e^2/2000, e the bubble's age.
        assertTrue(1 - scale >= (m0 - t1) / 1000F - 1e-4 && 1 - scale <= (m1 - t0) / 1000F + 1e-4, "scale " + scale);
        // The local clock is now minus e²/2000. For example, at e = 500 it lags by 125 ms.
        assertTrue(local >= m0 - (m1 - t0) * (m1 - t0) / 2000 && local <= m1 - (m0 - t1) * (m0 - t1) / 2000, "local " + local);
        assertTrue(away >= m0 && away <= m1, "outside, real time");

        // Waits until 300 ms after the slowing has ended.
        Thread.sleep(1000 - (System.currentTimeMillis() - t1) + 300);
        m0 = System.currentTimeMillis();
        local = CubeTimeStop.millisAt(0, -200, 0);
        m1 = System.currentTimeMillis();
        // Frozen: the 500 ms lost while slowing, then every millisecond since the freeze.
        assertEquals(0F, CubeTimeStop.scaleAt(0, -200, 0));
        // The full slowing loses 1000²/2000 = 500 ms and freezing keeps it from moving, so the
        // clock sits near start + 500.
        assertTrue(local >= t0 + 500 - 1 && local <= t1 + 500 + (m1 - m0) + 1, "local " + local + " from " + t0);
        Server.state(CubeTimeStop.KEY, "");
        Game.tick(1);
    }
}
