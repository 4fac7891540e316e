// Stand-in for Iris's ShaderPack: a pack folder read with the user's changed options. Each source under shaders/
// gets its changed option defines rewritten (as Iris's OptionAnnotatedSource does), then goes through the GLSL
// preprocessor; shaders/block.properties ("block.<id>=<block> <block> ...") gives every state of each block its id.
package net.irisshaders.iris.shaderpack;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.irisshaders.iris.shaderpack.preprocessor.JcppProcessor;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class ShaderPack {
    private static final Pattern DEFINE = Pattern.compile("(?m)^[ \\t]*#define[ \\t]+(\\w+)[ \\t]+\\S+.*$");

    private final Map<String, String> sources = new TreeMap<>();
    private final Object2IntMap<BlockState> blockStateIds = new Object2IntOpenHashMap<>();

    public ShaderPack(Path root, Map<String, String> changedConfigs) throws IOException {
        Path shaders = root.resolve("shaders");
        try (Stream<Path> files = Files.walk(shaders)) {
            for (Path file : files.filter(f -> f.toString().matches(".*\\.(vsh|fsh|gsh|csh|glsl)")).toList()) {
                String source = applyOptions(Files.readString(file), changedConfigs);
                sources.put(shaders.relativize(file).toString().replace('\\', '/'), JcppProcessor.glslPreprocessSource(source));
            }
        }
        blockStateIds.defaultReturnValue(-1);
        Path blocks = shaders.resolve("block.properties");
        if (Files.exists(blocks)) readBlockIds(blocks);
    }

    /**
     * Here only value defines of the form "#define NAME value" take a changed option. Iris's
     * OptionAnnotatedSource also turns boolean options on and off by commenting or uncommenting
     * "#define NAME" lines.
     */
    private static String applyOptions(String source, Map<String, String> changedConfigs) {
        Matcher define = DEFINE.matcher(source);
        return define.replaceAll(match -> {
            String value = changedConfigs.get(match.group(1));
            return Matcher.quoteReplacement(value == null ? match.group()
                    : "#define " + match.group(1) + " " + value + " // OptionAnnotatedSource");
        });
    }

    private void readBlockIds(Path file) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file)) {
            properties.load(reader);
        }
        // Each entry is taken as a plain block id, and every state of that block gets the id. Iris
        // also reads entries that name block properties (block:property=value) and gives the id
        // only to the matching states.
        for (String key : properties.stringPropertyNames()) {
            if (!key.startsWith("block.")) continue;
            int id = Integer.parseInt(key.substring("block.".length()));
            for (String entry : properties.getProperty(key).trim().split("\\s+")) {
                Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(entry));
                if (block == null) continue;
                for (BlockState state : block.getStateDefinition().getPossibleStates()) blockStateIds.put(state, id);
            }
        }
    }

    /** Each source by its path under shaders/, as handed on after preprocessing. */
    public Map<String, String> getSources() {
        return sources;
    }

    public Object2IntMap<BlockState> getBlockStateIds() {
        return blockStateIds;
    }
}
