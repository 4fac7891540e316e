/*
 * Checks the restart path of the cube's shader switch. The config directory is seeded with a
 * restore note set to true and with Iris shaders off, and then the game boots. After one tick,
 * shaders are back on and the note reads false.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.irisshaders.iris.api.v0.IrisApi;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

/** A session that ended inside the cube left shaders off and the note set: the next start turns them back on. */
class CubeShadersRestartTest {
    @Test
    void shadersComeBackAfterARestartOnceLoaded(@TempDir Path config) throws Exception {
        Files.writeString(config.resolve("lgf-ss1-shaders.properties"), "restore-on-exit=true\n");
        Files.writeString(config.resolve("iris.properties"), "enableShaders=false\n");
        Game.boot(config);
        assertFalse(IrisApi.getInstance().getConfig().areShadersEnabled());

        // Right after boot the shaders are still off; turning them back on waits for the first
        // tick.
        Game.tick(1);
        assertTrue(IrisApi.getInstance().getConfig().areShadersEnabled());
        assertEquals("false", CubeShadersTest.property(config.resolve("lgf-ss1-shaders.properties"), "restore-on-exit"));
    }
}
