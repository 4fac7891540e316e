/*
 * Checks that a level stored under zoom-force is read and capped by the server's max: 12 against
 * max=10 gives a field of view of 70 / 10 = 7. One notch down divides by the default 1.5 step, 10
 * / 1.5 ≈ 6.67, read out as ×6.7 because zoom-show-level is on.
 */
package lgf.mods.core.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import standin.Game;
import standin.Server;

class ZoomSavedLevelTest {
    @Test
    void levelUnderTheOlderNameIsReadAndClampedToTheServerRange(@TempDir Path config) throws Exception {
        Files.writeString(config.resolve("lgf.json"), "{\"zoom-force\": \"12\", \"zoom-show-level\": true}");
        Game.boot(config);
        Game.join();
        Server.state("zoom", "in=0;out=0;scroll=0;max=10");
        Game.key(GLFW.GLFW_KEY_C, true);
        Game.tick(2);
        var frame = Game.frame();
        assertEquals(7.0, frame.stream().filter(op -> op.kind().equals("fov")).findFirst().orElseThrow().values()[0], 1e-4);
        Game.scroll(-1);
        var texts = Game.frame().stream().filter(op -> op.kind().equals("text")).toList();
        assertEquals(1, texts.size());
        assertEquals("×6.7", texts.getFirst().name(), "the readout shows after a scroll");
    }
}
