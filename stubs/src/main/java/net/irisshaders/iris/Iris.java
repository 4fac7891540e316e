// Stand-in for Iris, the shader mod: its client entrypoint, its config, the shader-pack key (O) opening its
// ShaderPackScreen, and reload(): with shaders on, the selected pack <game>/shaderpacks/<name>/ is read again with
// the options saved beside it in <name>.txt, and its block ids go to WorldRenderingSettings. Nothing is compiled or
// drawn.
package net.irisshaders.iris;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.irisshaders.iris.config.IrisConfig;
import net.irisshaders.iris.gui.screen.ShaderPackScreen;
import net.irisshaders.iris.shaderpack.ShaderPack;
import net.irisshaders.iris.shaderpack.materialmap.WorldRenderingSettings;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Iris implements ClientModInitializer {
    public static final Logger logger = LoggerFactory.getLogger("Iris");

    private static IrisConfig irisConfig;
    private static KeyMapping shaderpackScreenKeybind;
    private static ShaderPack currentPack;

    @Override
    public void onInitializeClient() {
        irisConfig = new IrisConfig(FabricLoader.getInstance().getConfigDir().resolve("iris.properties"));
        // This stub binds only the pack selection key. Iris also binds keys to reload shaders and
        // to turn them on or off.
        shaderpackScreenKeybind = KeyMappingHelper.registerKeyMapping(new KeyMapping("iris.keybind.shaderPackSelection",
                InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_O, KeyMapping.Category.register(Identifier.fromNamespaceAndPath("iris", "keybinds"))));
        ClientTickEvents.END_CLIENT_TICK.register(Iris::handleKeybinds);
        try {
            reload();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void handleKeybinds(Minecraft minecraft) {
        if (shaderpackScreenKeybind.consumeClick()) minecraft.gui.setScreen(new ShaderPackScreen());
    }

    public static IrisConfig getIrisConfig() {
        return irisConfig;
    }

    public static Optional<ShaderPack> getCurrentPack() {
        return Optional.ofNullable(currentPack);
    }

    public static Path getShaderpacksDirectory() {
        return FabricLoader.getInstance().getGameDir().resolve("shaderpacks");
    }

    public static void reload() throws IOException {
        irisConfig.initialize();
        currentPack = null;
        if (irisConfig.areShadersEnabled()) irisConfig.getShaderPackName().ifPresent(Iris::loadExternalShaderpack);
    }

    private static boolean loadExternalShaderpack(String name) {
        Path root = getShaderpacksDirectory().resolve(name);
        // This stub reads only a pack that is a folder. Iris also opens shader packs kept as zip
        // files.
        if (!Files.isDirectory(root)) {
            logger.error("Shader pack {} not found", name);
            return false;
        }
        Map<String, String> changedConfigs = tryReadConfigProperties(getShaderpacksDirectory().resolve(name + ".txt"));
        try {
            currentPack = new ShaderPack(root, changedConfigs);
        } catch (IOException e) {
            logger.error("Failed to load the shader pack {}", name, e);
            return false;
        }
        WorldRenderingSettings.INSTANCE.setBlockStateIds(currentPack.getBlockStateIds());
        return true;
    }

    private static Map<String, String> tryReadConfigProperties(Path path) {
        Map<String, String> read = new HashMap<>();
        if (!Files.exists(path)) return read;
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(path)) {
            properties.load(reader);
        } catch (IOException e) {
            logger.error("Failed to read {}", path, e);
        }
        properties.stringPropertyNames().forEach(key -> read.put(key, properties.getProperty(key)));
        return read;
    }
}
