package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Recorded;
import standin.Server;

class CubeTransitTest {
    /** GUI size of the stand-in window (854x480 at scale 2) and the vortex's deepest reach at full cover. */
    private static final int W = 427, H = 240;
    /**
     * H = 240 is the smaller side, so REACH = 120 * 0.85 = 102 GUI pixels, and reach() returns 1.0
     * for a ring 102 pixels deep.
     */
    private static final double REACH = Math.min(W, H) / 2.0 * 0.85;

    @BeforeAll
    static void boot(@TempDir Path config) {
        Game.boot(config);
        Game.join();
    }

    private static List<Recorded.Op> fills() {
        return Game.frame().stream().filter(op -> op.kind().equals("fill")).toList();
    }

    /** The screen is fully veiled: an opaque violet fill over the whole GUI. */
    private static boolean veiled(List<Recorded.Op> fills) {
        return fills.stream().anyMatch(op -> op.name().equals("#FF9B4DFF")
                && op.values()[0] == 0 && op.values()[1] == 0 && op.values()[2] == W && op.values()[3] == H);
    }

    /** How far the rings reach in from the edges, as a share of the full reach. */
    private static double reach(List<Recorded.Op> fills) {
        // A ring fill starts on the diagonal (x == y) and ends mirrored at W - x. Its fourth value
        // is the depth, and the deepest ring over REACH is the share. No ring gives 0.
        return fills.stream().filter(op -> op.values()[0] == op.values()[1] && op.values()[2] == W - op.values()[0])
                .mapToDouble(op -> op.values()[3]).max().orElse(0) / REACH;
    }

    private static void sleepUntil(long start, long elapsedMs) throws InterruptedException {
        // Sleeps to a fixed offset from start, so the time each frame takes does not pile up
        // across checkpoints. A deadline already past sleeps 0, since Thread.sleep rejects a
        // negative time.
        Thread.sleep(Math.max(0, start + elapsedMs - System.currentTimeMillis()));
    }

    @Test
    void outTransitCoversThenUncoversTheScreenAndHidesTheMountMessage() throws Exception {
        Minecraft.getInstance().gui.hud.setOverlayMessage(Component.translatable("mount.onboard"), false);
        assertTrue(Game.frame().stream().anyMatch(op -> op.kind().equals("text") && op.name().equals("mount.onboard")));

        // Read as a 300 ms pull, a 600 ms hold and a 1200 ms launch ending at 2100 ms, the checks
        // at 600, 1500 and 2400 ms fall in the hold, mid-launch and after.
        Server.state(CubeTransit.KEY, "out;300;600;1200");
        Game.tick(1);
        // Taken after the tick that applied the state, so the checkpoints count from the start of
        // the transit.
        long start = System.currentTimeMillis();
        List<Recorded.Op> first = Game.frame();
        assertFalse(first.stream().anyMatch(op -> op.kind().equals("text") && op.name().equals("mount.onboard")),
                "the mount message is cut short");
        assertFalse(veiled(first.stream().filter(op -> op.kind().equals("fill")).toList()), "the pull starts open");

        sleepUntil(start, 600);
        assertTrue(veiled(fills()), "held: covered");
        sleepUntil(start, 1500);
        List<Recorded.Op> launching = fills();
        assertFalse(veiled(launching));
        assertTrue(reach(launching) > 0.1 && reach(launching) < 0.85, "launch: the vortex recedes, " + reach(launching));
        sleepUntil(start, 2400);
        assertEquals(List.of(), fills(), "gone after the launch");
        // Clears the transit so the next test starts with none running.
        Server.state(CubeTransit.KEY, "");
        Game.tick(1);
    }

    @Test
    void transitPhases() throws Exception {
        // "in": covered from the end of the pull until the state clears, then a 350 ms fade.
        Server.state(CubeTransit.KEY, "in;100;0");
        Game.tick(1);
        // 600 ms is well past the 100 ms pull, so the trip is in its covered stretch.
        Thread.sleep(600);
        assertTrue(veiled(fills()), "an inward trip stays covered");
        Server.state(CubeTransit.KEY, "");
        Game.tick(1);
        long cleared = System.currentTimeMillis();
        assertTrue(reach(fills()) > 0.5, "the fade starts from the cover");
        // 500 ms leaves margin over the 350 ms fade.
        sleepUntil(cleared, 500);
        assertEquals(List.of(), fills());

        // Cleared mid-pull: the fade starts from the partial cover (t squared), not from a full veil.
        Server.state(CubeTransit.KEY, "in;2000;0");
        Game.tick(1);
        Thread.sleep(700);
        Server.state(CubeTransit.KEY, "");
        Game.tick(1);
        List<Recorded.Op> fading = fills();
        assertFalse(veiled(fading));
        // At 700 ms of a 2000 ms pull, t = 0.35 and the cover is 0.35^2 ≈ 0.12 of the reach, under
        // the 0.4 bound.
        assertTrue(reach(fading) > 0 && reach(fading) < 0.4, "about (0.35)^2 of the reach, " + reach(fading));

        // An unreadable value starts nothing.
        Thread.sleep(400);
        Server.state(CubeTransit.KEY, "out;soon;1");
        Game.tick(1);
        assertEquals(List.of(), fills());
    }
}
