/*
 * Drives the shader switch through one booted and joined game. The server state under
 * CubeShaders.KEY puts the player inside the cube or takes them out. The test checks the Iris
 * shader state, the chat line, the restore note and Iris's own properties file on entering and
 * leaving. The property helper is also used by the restart test.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import net.irisshaders.iris.api.v0.IrisApi;
import net.irisshaders.iris.api.v0.IrisApiConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Overlay;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Recorded;
import standin.Server;

class CubeShadersTest {
    @TempDir
    static Path config;

    @BeforeAll
    static void boot() {
        Game.boot(config);
        Game.join();
    }

    /**
     * Loads a Java properties file and returns the value of one key, or null when the key is
     * absent.
     */
    static String property(Path file, String key) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file)) {
            properties.load(reader);
        }
        return properties.getProperty(key);
    }

    /**
     * Lists the names of chat operations recorded from index start on, so each check sees only the
     * messages that followed it.
     */
    private static List<String> chatSince(int start) {
        return Recorded.since(start).stream().filter(op -> op.kind().equals("chat")).map(Recorded.Op::name).toList();
    }

    @Test
    void irisShadersGoOffInsideTheCubeAndComeBackAfter() throws Exception {
        IrisApiConfig iris = IrisApi.getInstance().getConfig();
        assertTrue(iris.areShadersEnabled());
        int start = Recorded.count();
        Server.state(CubeShaders.KEY, "1");
        Game.tick(5);
        assertFalse(iris.areShadersEnabled());
        assertEquals(List.of("Shaders coupés dans le Chronocube, rétablis à la sortie"), chatSince(start), "said once");
        Path note = config.resolve("lgf-ss1-shaders.properties");
        assertEquals("true", property(note, "restore-on-exit"), "noted for a restart");
        assertEquals("false", property(config.resolve("iris.properties"), "enableShaders"));

        // Any non-null overlay counts as a loading screen. Leaving the cube while it is up must
        // not restore shaders until it is removed.
        Minecraft.getInstance().gui.setOverlay(new Overlay() {});
        Server.state(CubeShaders.KEY, "");
        Game.tick(3);
        assertFalse(iris.areShadersEnabled(), "not during a loading screen");
        Minecraft.getInstance().gui.setOverlay(null);
        Game.tick(1);
        assertTrue(iris.areShadersEnabled());
        assertEquals("false", property(note, "restore-on-exit"));

        // Shaders the player had off stay off, and nothing is said.
        iris.setShadersEnabledAndApply(false);
        // Resetting start means the earlier cube message is not counted again.
        start = Recorded.count();
        Server.state(CubeShaders.KEY, "1");
        Game.tick(2);
        Server.state(CubeShaders.KEY, "");
        Game.tick(2);
        assertFalse(iris.areShadersEnabled());
        assertEquals(List.of(), chatSince(start));
    }
}
