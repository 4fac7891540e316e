/*
 * Checks the ranking palette on the story advancements screen and the classement.json file it
 * writes under config/lgf-ss1. The file is written before boot with a root goal and a key target,
 * and StoryTree serves the advancement pack, opens the screen and records frames with the mouse at
 * a given point. Right clicking a node opens a palette of quality rows only for the CLASSEUR
 * account, and a left click on a row writes qualite and sets statut to traite. The second test
 * uses the Ranking calls to write choices and read them back.
 */
package lgf.mods.ss1.client;

import static lgf.mods.ss1.client.StoryTree.frame;
import static lgf.mods.ss1.client.StoryTree.frameAt;
import static lgf.mods.ss1.client.StoryTree.holder;
import static lgf.mods.ss1.client.StoryTree.open;
import static lgf.mods.ss1.client.StoryTree.sized;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Recorded;

class RankingTest {
    /**
     * The account id the tests allow to open the palette; any other account gets none.
     */
    private static final UUID CLASSEUR = UUID.fromString("00000000-0000-4000-8000-000000000001");

    @TempDir
    static Path folder;
    static Path list;

    @BeforeAll
    static void serve() throws Exception {
        // The list goes under config/lgf-ss1, inside the same config folder passed to Game.boot.
        list = Files.createDirectories(folder.resolve("config/lgf-ss1")).resolve("classement.json");
        // Two entries on the root tab: the root, aimed at succes with statut "a checker", and
        // story/a, aimed at cles with no statut.
        Files.writeString(list, """
                {"entrees": {"ss1:story/root": {"onglet": "ss1:story/root", "cible": "succes", "statut": "a checker"},
                             "ss1:story/a": {"onglet": "ss1:story/root", "cible": "cles"}}}""");
        Game.boot(folder.resolve("config"));
        StoryTree.serve(folder.resolve("pack"));
    }

    private static void click(int button, double x, double y) {
        Game.click(x, y, button);
    }

    private static List<String> rows(List<Recorded.Op> ops) {
        // Palette rows are white text ops made only of capital letters, the form in which the
        // quality names are printed.
        return ops.stream().filter(op -> op.kind().equals("text") && op.values()[2] == 0xFFFFFFFF && op.name().matches("[A-Z]+")).map(Recorded.Op::name).toList();
    }

    private static JsonObject entry(String id) throws Exception {
        // Reads the file fresh each time, so the assertions see what the client last wrote to
        // disk.
        return JsonParser.parseString(Files.readString(list)).getAsJsonObject().getAsJsonObject("entrees").getAsJsonObject(id);
    }

    @Test
    void theRankingAccountsRightClickOpensThePaletteAndItsChoiceIsSaved() throws Exception {
        Minecraft.getInstance().setUser(new User("Someone", UUID.randomUUID()));
        open(640, 400, "story/root");
        double[] root = frame(frameAt(0, 0), "goal_frame_obtained").values();
        // A right click 10 pixels inside the root goal frame's corner.
        click(1, root[0] + 10, root[1] + 10);
        assertEquals(List.of(), rows(frameAt(0, 0)), "another account: no palette");
        assertFalse(Ranking.active());

        Minecraft.getInstance().setUser(new User("Classeur", CLASSEUR));
        open(640, 400, "story/root");
        // A frame is drawn before the click, as for the first account.
        frameAt(0, 0);
        click(1, root[0] + 10, root[1] + 10);
        var palette = frameAt(root[0] + 10, root[1] + 10);
        assertEquals(List.of("DIAMOND", "NETHERITE"), rows(palette), "a goal's pair");
        assertEquals(1, palette.stream().filter(op -> op.kind().equals("fill") && op.values()[4] == 0xFF4D494D).count(), "NETHERITE's swatch");

        // Lands 20 pixels below the right-click point, on the second palette row, NETHERITE.
        click(0, root[0] + 20, root[1] + 10 + 5 + 12 + 3);
        assertEquals(List.of(), rows(frameAt(0, 0)), "the click closed the palette");
        assertEquals("NETHERITE", entry("ss1:story/root").get("qualite").getAsString());
        // Choosing a quality rewrites the entry's statut from "a checker" to "traite".
        assertEquals("traite", entry("ss1:story/root").get("statut").getAsString());
        var halo = sized(frameAt(0, 0), "sprite", "minecraft:advancements/goal_frame_unobtained", 34);
        assertEquals(0xFF4D494D, halo.values()[4], "the bubble takes the chosen quality");

        // A right click 49 pixels further right opens a palette on a node whose entry has the key
        // target.
        click(1, root[0] + 59, root[1] + 10);
        assertEquals(6, rows(frameAt(0, 0)).size(), "a key target offers every quality");
        String before = Files.readString(list);
        // A left click at the screen corner falls outside every palette row.
        click(0, 0, 0);
        assertEquals(List.of(), rows(frameAt(0, 0)));
        assertEquals(before, Files.readString(list), "a click off the rows chooses nothing");
        assertTrue(Minecraft.getInstance().gui.screen() instanceof RenownAdvancementsScreen);
    }

    @Test
    void rankingChoicesAndSaving() throws Exception {
        Minecraft.getInstance().setUser(new User("Classeur", CLASSEUR));
        // Reload reads the file again, so this test starts from what is on disk.
        Ranking.reload();
        String before = Files.readString(list);
        // story/b has no entry in the list.
        Ranking.choose(holder("story/b"), Quality.GOLD);
        assertEquals(before, Files.readString(list), "an advancement off the list is not written");
        Ranking.choose(holder("story/a"), Quality.GOLD);
        Ranking.reload();
        assertEquals(Quality.GOLD, Ranking.choiceOf(holder("story/a")), "read back from the file");
    }
}
