/*
 * Checks how ShaderOreGlow lowers ore glow in Iris shader packs in two ways: by rewriting the text
 * of a pack's sources, and by remapping the block-state id table that Iris builds from
 * block.properties. boot writes three packs into one temporary game folder. It saves a config that
 * names the GLOWING_ORE_MULT pack and starts the client once for the whole class. Each test then
 * switches packs through usePack, which saves and reloads, so that source and id read the pack
 * that has just been loaded. The glow mode, whether set by setMode or by the admin button, is
 * static state that carries over from one test to the next.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.irisshaders.iris.Iris;
import net.irisshaders.iris.gui.screen.ShaderPackScreen;
import net.irisshaders.iris.shaderpack.materialmap.WorldRenderingSettings;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import standin.Game;
import standin.Recorded;

class ShaderOreGlowTest {
    /**
     * Path of the settings source, relative to the pack's shaders folder, as both the written
     * files and source() use it.
     */
    private static final String SETTINGS = "lib/settings.glsl";
    /**
     * Ore expression written into composite.fsh; the reduced mode is expected to turn its 0.3333
     * into 0.25, and the normal mode to leave it as it is.
     */
    private static final String MINIATURE = "isOre * 0.3333*squaredLength(albedo.rgb)";

    /**
     * Static, so one folder serves the whole class; boot fills its shaderpacks and config
     * subfolders.
     */
    @TempDir
    static Path game;

    @BeforeAll
    static void boot() throws Exception {
        // A Complementary-like pack (the GLOWING_ORE_MULT option), a Miniature-like one (its 0.3333 ore factor),
        // and a plain one with the same ids as Complementary but neither.
        pack("Complementary", Map.of(SETTINGS, "#define GLOWING_ORE_MULT 1.00 //[0.25 0.50 1.00]\n#define BLOOM 2\n",
                "gbuffers_terrain.fsh", "#include \"/lib/settings.glsl\"\nfloat glow = isOre * GLOWING_ORE_MULT;\n"),
                "block.10004=minecraft:stone\nblock.10008=minecraft:deepslate\nblock.10012=minecraft:netherrack\n"
                        + "block.10016=minecraft:ancient_debris\n"
                        + "block.10320=minecraft:diamond_ore minecraft:deepslate_diamond_ore\n"
                        + "block.10324=minecraft:coal_ore minecraft:redstone_ore \\\n  minecraft:nether_gold_ore\n");
        // This table numbers rock and ores differently, with bare names and no namespace
        // (netherrack 10002, diamond ore 10014), so its id asserts show that the remap follows
        // each pack's own table.
        pack("Miniature", Map.of("composite.fsh", "float e = " + MINIATURE + ";\n"),
                "block.10001=stone\nblock.10002=netherrack\nblock.10003=ancient_debris\nblock.10014=diamond_ore\n");
        // Same ids as the first pack for stone, debris and diamond ore, but no deepslate, no
        // settings file and no 0.3333 factor.
        pack("Plain", Map.of("final.fsh", "void main() {}\n"),
                "block.10004=stone\nblock.10016=ancient_debris\nblock.10320=diamond_ore deepslate_diamond_ore\n");
        // The packs and the config are all written before Game.boot is given the config folder.
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve("config/iris.properties"), "shaderPack=Complementary\nenableShaders=true\n");
        Game.boot(game.resolve("config"));
        Game.join();
    }

    /**
     * Needs at least one source: the shaders folder exists only as the parent of a source, so with
     * an empty map the block.properties write would fail.
     */
    private static void pack(String name, Map<String, String> sources, String blocks) throws Exception {
        Path shaders = game.resolve("shaderpacks").resolve(name).resolve("shaders");
        for (var source : sources.entrySet()) {
            // Keys such as lib/settings.glsl hold a subfolder, so each source's own parent folder
            // is created.
            Files.createDirectories(shaders.resolve(source.getKey()).getParent());
            Files.writeString(shaders.resolve(source.getKey()), source.getValue());
        }
        Files.writeString(shaders.resolve("block.properties"), blocks);
    }

    private static String source(String path) {
        // orElseThrow fails the test when Iris has no pack loaded.
        return Iris.getCurrentPack().orElseThrow().getSources().get(path);
    }

    private static int id(Block block) {
        // Only the default state is looked up; a block absent from the table gives the map's
        // default return value, which is 0 in fastutil unless set otherwise.
        return WorldRenderingSettings.INSTANCE.getBlockStateIds().getInt(block.defaultBlockState());
    }

    private static void usePack(String name) throws Exception {
        // The name is saved before the reload so that the reload picks this pack.
        Iris.getIrisConfig().setShaderPackName(name);
        Iris.getIrisConfig().save();
        Iris.reload();
    }

    private static void clickAt(AbstractWidget widget) {
        // Left button (0) one pixel inside the widget's top-left corner, on whatever screen is
        // open; the false marks it as not a double click.
        Minecraft.getInstance().gui.screen().mouseClicked(
                new MouseButtonEvent(widget.getX() + 1, widget.getY() + 1, new MouseButtonInfo(0, 0)), false);
    }

    @Test
    void packOreGlowIsDimmedInTheSourceAndTheIdMapAndTheAdminButtonCyclesIt() throws Exception {
        usePack("Complementary");
        // Reduced mode: the option's value is forced to 0.08 and its trailing option list is
        // replaced by an OptionAnnotatedSource marker; the message prints the whole source on
        // failure.
        assertTrue(source(SETTINGS).contains("#define GLOWING_ORE_MULT 0.08 // OptionAnnotatedSource"), source(SETTINGS));
        assertTrue(source(SETTINGS).contains("#define BLOOM 2\n"));
        // Diamond ore keeps 10320, while debris (10016) falls to netherrack's 10012.
        assertEquals(10320, id(Blocks.DIAMOND_ORE), "dimmed by the option: the ore keeps its id");
        assertEquals(10324, id(Blocks.COAL_ORE));
        assertEquals(10012, id(Blocks.ANCIENT_DEBRIS), "ancient debris goes out: netherrack's id");

        // Not an admin: Iris's screen (key O) has no button.
        Game.key(GLFW.GLFW_KEY_O, true);
        // Press and release, then one tick, so the O binding is handled and the screen opens.
        Game.key(GLFW.GLFW_KEY_O, false);
        Game.tick(1);
        ShaderPackScreen screen = (ShaderPackScreen) Minecraft.getInstance().gui.screen();
        // No children: a user who is not an admin gets no button.
        assertEquals(List.of(), screen.children());
        Minecraft.getInstance().gui.setScreen(null);

        // With the user switched to one named Admin, a fresh ShaderPackScreen carries the button
        // as its first child.
        Minecraft.getInstance().setUser(new User("Admin", UUID.fromString("00000000-0000-4000-8000-000000000001")));
        Minecraft.getInstance().gui.setScreen(new ShaderPackScreen());
        AbstractWidget button = (AbstractWidget) Minecraft.getInstance().gui.screen().children().getFirst();
        // The recorded frame shows the label of the current reduced mode.
        assertTrue(Game.frame().stream().anyMatch(op -> op.kind().equals("text") && op.name().equals("Minerais : lueur réduite")));

        // The cycle goes reduced, then none, then normal, then reduced again.
        clickAt(button);
        assertEquals("Minerais : sans lueur", button.getMessage().getString());
        assertTrue(source(SETTINGS).contains("#define GLOWING_ORE_MULT 1.00 //"), "reloaded without the forced value");
        // No glow: each ore takes its rock's id, so diamond ore gets stone's 10004, deepslate
        // diamond ore gets deepslate's 10008, and nether gold ore, listed under 10324 through the
        // backslash continuation, gets netherrack's 10012.
        assertEquals(10004, id(Blocks.DIAMOND_ORE), "no glow: every ore takes its rock's id");
        assertEquals(10008, id(Blocks.DEEPSLATE_DIAMOND_ORE));
        assertEquals(10012, id(Blocks.NETHER_GOLD_ORE));

        clickAt(button);
        assertEquals("Minerais : lueur normale", button.getMessage().getString());
        // Normal: the ids are as block.properties wrote them, with diamond ore at 10320 and debris
        // at 10016.
        assertEquals(10320, id(Blocks.DIAMOND_ORE));
        assertEquals(10016, id(Blocks.ANCIENT_DEBRIS), "normal: the pack's table is left whole");

        clickAt(button);
        assertEquals(ShaderOreGlow.Mode.REDUCED, ShaderOreGlow.mode());
        assertEquals(10320, id(Blocks.DIAMOND_ORE));
        // Closes the screen so that no later test starts with it open.
        Minecraft.getInstance().gui.setScreen(null);
    }

    @Test
    void shaderSourceRewrites() throws Exception {
        usePack("Miniature");
        String composite = source("composite.fsh");
        // The factor 0.3333 is replaced by 0.25 and appears nowhere else in the file.
        assertTrue(composite.contains("isOre * 0.25*squaredLength(albedo.rgb)") && !composite.contains("0.3333"), composite);
        assertEquals(10014, id(Blocks.DIAMOND_ORE), "Miniature's ore factor dimmed: the ore keeps its id");
        // Debris takes netherrack's id in this pack's numbering (10002, not 10003).
        assertEquals(10002, id(Blocks.ANCIENT_DEBRIS));

        // Calls the helpers directly in normal mode rather than through a reload.
        ShaderOreGlow.setMode(ShaderOreGlow.Mode.NORMAL);
        assertEquals(MINIATURE, ShaderOreGlow.dimSource(MINIATURE), "only the reduced mode rewrites");
        // Only a GLOWING_ORE_MULT of exactly 0.08 is dropped; BLOOM passes through unchanged.
        assertEquals(Map.of("BLOOM", "2"), ShaderOreGlow.forceOptions(Map.of("GLOWING_ORE_MULT", "0.08", "BLOOM", "2")),
                "a value equal to the forced one is dropped outside the reduced mode");
        // Any other value of the option is kept.
        assertEquals(Map.of("GLOWING_ORE_MULT", "0.5"), ShaderOreGlow.forceOptions(Map.of("GLOWING_ORE_MULT", "0.5")));
    }

    @Test
    void idRemapping() throws Exception {
        // After a dimmed Complementary pack, a pack that is neither: the detectors start again, nothing is dimmed,
        // so every ore goes to its rock, and ores whose rock the pack does not list lose their id.
        ShaderOreGlow.setMode(ShaderOreGlow.Mode.REDUCED);
        usePack("Complementary");
        usePack("Plain");
        // The plain pack gives stone 10004, so diamond ore ends up there.
        assertEquals(10004, id(Blocks.DIAMOND_ORE));
        assertFalse(WorldRenderingSettings.INSTANCE.getBlockStateIds().containsKey(Blocks.DEEPSLATE_DIAMOND_ORE.defaultBlockState()),
                "deepslate is not in the pack");

        // A hand-made table in which 9 marks every ore, with rocks stone 1, blackstone 2 and
        // netherrack 3.
        Object2IntMap<BlockState> ids = new Object2IntOpenHashMap<>();
        ids.put(Blocks.STONE.defaultBlockState(), 1);
        ids.put(Blocks.BLACKSTONE.defaultBlockState(), 2);
        ids.put(Blocks.NETHERRACK.defaultBlockState(), 3);
        // Every possible state of redstone ore, lit and unlit, gets the ore id.
        for (BlockState lit : Blocks.REDSTONE_ORE.getStateDefinition().getPossibleStates()) ids.put(lit, 9);
        ids.put(Blocks.GILDED_BLACKSTONE.defaultBlockState(), 9);
        ids.put(Blocks.NETHER_GOLD_ORE.defaultBlockState(), 9);
        ids.put(Blocks.DEEPSLATE_COAL_ORE.defaultBlockState(), 9);
        WorldRenderingSettings.INSTANCE.setBlockStateIds(ids);
        // The asserts read ids itself, so the setter is expected to rewrite the map it is passed.
        for (BlockState lit : Blocks.REDSTONE_ORE.getStateDefinition().getPossibleStates()) assertEquals(1, ids.getInt(lit), "every state");
        assertEquals(2, ids.getInt(Blocks.GILDED_BLACKSTONE.defaultBlockState()));
        assertEquals(3, ids.getInt(Blocks.NETHER_GOLD_ORE.defaultBlockState()));
        // Deepslate is not in this table, so deepslate coal ore loses its entry.
        assertFalse(ids.containsKey(Blocks.DEEPSLATE_COAL_ORE.defaultBlockState()));
        // Diamond ore was never put in the map, yet it gains stone's id.
        assertEquals(1, ids.getInt(Blocks.DIAMOND_ORE.defaultBlockState()), "every ore of the registry, listed or not");
    }
}
