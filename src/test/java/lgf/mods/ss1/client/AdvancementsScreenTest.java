/*
 * Checks RenownAdvancementsScreen by opening it over the test pack that StoryTree serves and
 * reading back the draw ops of a recorded frame. Positions are screen pixels for a 640x400 screen
 * unless a test opens another size, derived from the window and tree-area geometry in the class
 * comment. Helpers from StoryTree pick ops by kind and name (of), by frame sprite (frame) or by
 * drawn size (sized). frameAt(x, y) gives the frame with the mouse at that point, which the hover
 * helper relies on for tooltips. Shift is pressed in several tests, so it is released after each
 * one.
 */
package lgf.mods.ss1.client;

import static lgf.mods.ss1.client.StoryTree.frame;
import static lgf.mods.ss1.client.StoryTree.frameAt;
import static lgf.mods.ss1.client.StoryTree.of;
import static lgf.mods.ss1.client.StoryTree.open;
import static lgf.mods.ss1.client.StoryTree.sized;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import standin.Game;
import standin.Recorded;

/** At 640x400 the window is 559x278 at (40, 61), its tree area 541x251 at (49, 79). */
class AdvancementsScreenTest {
    /**
     * The window frame is assembled from blits of this one texture.
     */
    private static final String WINDOW = "minecraft:textures/gui/advancements/window.png";
    /**
     * ARGB colours matched against op values: link lines reached by done and by open progress, and
     * criterion text in the Shift panel for done and open criteria.
     */
    private static final int DONE_LINK = 0xFFAA7E0F, TODO_LINK = 0xFFC6C6C6, DONE_TEXT = 0xFF55FF55, TODO_TEXT = 0xFFFF5555;

    @TempDir
    static Path folder;

    @BeforeAll
    static void serve() throws Exception {
        // Config and pack sit in separate subfolders of one temp folder; the last test writes a
        // "broken" pack beside them.
        Game.boot(folder.resolve("config"));
        StoryTree.serve(folder.resolve("pack"));
    }

    @AfterEach
    void releaseShift() {
        // Releasing Shift after each test keeps the next one from opening with it held.
        Game.key(GLFW.GLFW_KEY_LEFT_SHIFT, false);
    }

    private static double[] xy(Recorded.Op op) {
        // values()[0] and [1] are an op's x and y.
        return new double[]{op.values()[0], op.values()[1]};
    }

    private static List<String> texts(List<Recorded.Op> ops, int color) {
        // values()[2] of a text op is its colour; -1 as an int is 0xFFFFFFFF, opaque white.
        return ops.stream().filter(op -> op.kind().equals("text") && op.values()[2] == color).map(Recorded.Op::name).toList();
    }

    /** The tooltip's ops: those after the last op of the window's own frame. */
    private static List<Recorded.Op> hover(double x, double y) {
        var ops = frameAt(x, y);
        // The open tab's title, "story/root title", is the last text the window draws itself, so
        // the ops from its last occurrence to the end belong to the tooltip.
        return ops.subList(ops.lastIndexOf(of(ops, "text", "story/root title").getLast()), ops.size());
    }

    @Test
    void theKeyOpensABigWindowSizedFromTheScreenWithATiledFrame() {
        open(640, 400, "story/root");
        assertTrue(Minecraft.getInstance().gui.screen() instanceof RenownAdvancementsScreen);
        // Blits of the window texture in drawing order; the first four are the corners.
        var window = of(frameAt(0, 0), "blit", WINDOW);
        // From the class comment: left 40 and top 61, right corner at 40 + 559 - 15 = 584, bottom
        // corner at 61 + 278 - 15 = 324.
        assertEquals(List.of("40,61", "584,61", "40,324", "584,324"), window.subList(0, 4).stream()
                .map(op -> (int) op.values()[0] + "," + (int) op.values()[1]).toList(), "corners at native size");
        // The top edge's tiles fill the width between two 15-wide corners, 559 - 30 = 529, and the
        // left edge's tiles fill 278 less a 22-high top and a 15-high bottom, 241.
        assertEquals(559 - 30, window.stream().filter(op -> op.values()[1] == 61 && op.values()[4] == 15).mapToDouble(op -> op.values()[2]).sum());
        assertEquals(278 - 22 - 15, window.stream().filter(op -> op.values()[0] == 40 && op.values()[5] == 22).mapToDouble(op -> op.values()[3]).sum());
        // No tile is larger than 220x100, so a long edge is made of several blits.
        assertTrue(window.stream().allMatch(op -> op.values()[2] <= 220 && op.values()[3] <= 100), "tiles stay within the texture's slices");
    }

    @Test
    void tabsSpreadOverTheFourEdgesAndAClickSelectsOne() {
        open(640, 400, "story/root");
        var ops = frameAt(0, 0);
        // 22 tabs in the pack, drawn top row first, then bottom, left and right.
        var tabs = ops.stream().filter(op -> op.name().startsWith("minecraft:advancements/tab_")).toList();
        assertEquals(22, tabs.size());
        for (int i = 0; i < 8; i++) {
            // Eight slots per long edge, 69 apart from x 60; the top row at y 33 sits above the
            // window's top at 61, the bottom row at 335.
            assertArrayEquals(new double[]{60 + 69 * i, 33}, xy(tabs.get(i)), "above, slot " + i);
            assertArrayEquals(new double[]{60 + 69 * i, 335}, xy(tabs.get(8 + i)), "below, slot " + i);
        }
        // Five left slots, 55 apart from y 74, leave the 22nd tab alone on the right edge, centred
        // at y 186.
        for (int i = 0; i < 5; i++) assertArrayEquals(new double[]{12, 74 + 55 * i}, xy(tabs.get(16 + i)), "left, slot " + i);
        assertArrayEquals(new double[]{595, 186}, xy(tabs.get(21)), "right, alone in the middle");
        assertTrue(tabs.stream().allMatch(op -> op.name().contains("_middle")), "one sprite for every slot");

        // The click lands 10 inside that tab at (595, 186); only the selected tab's title is
        // drawn, once.
        Game.click(605, 196, 0);
        assertEquals(1, of(frameAt(0, 0), "text", "tab/21 title").size(), "the right edge's tab is selected");
    }

    @Test
    void theWheelScrollsPastTheTreeByAMarginAndShiftPansSideways() {
        open(640, 400, "wide/root");
        // The 655x329 tree is wider and taller than the 541x251 area, so when centred its corner
        // is 57 left ((655 - 541) / 2) and 39 above ((329 - 251) / 2) the area's; the root frame
        // sits 3 in from the tree's left.
        assertArrayEquals(new double[]{49 - 57 + 3, 79 - 39}, wideRoot(), "the 655x329 tree starts centred");
        Game.key(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        // Ten notches reach the limit: with Shift the wheel pans sideways, and the tree's left
        // edge stops 18 right of the area's.
        Game.scroll(10);
        assertArrayEquals(new double[]{49 + 18 + 3, 79 - 39}, wideRoot(), "Shift pans sideways, 18 past the left edge");
        // Panning the other way stops with the tree's right edge 18 left of the area's, so the
        // root is at 49 - 114 - 18 + 3.
        Game.scroll(-20);
        assertArrayEquals(new double[]{49 - (655 - 541) - 18 + 3, 79 - 39}, wideRoot(), "and 18 past the right edge");
        Game.key(GLFW.GLFW_KEY_LEFT_SHIFT, false);
        // Without Shift the wheel moves the tree vertically with the same 18 margin, and x stays
        // where Shift left it.
        Game.scroll(10);
        assertArrayEquals(new double[]{49 - (655 - 541) - 18 + 3, 79 + 18}, wideRoot(), "the plain wheel scrolls down the tree");
        Game.scroll(-20);
        assertArrayEquals(new double[]{49 - (655 - 541) - 18 + 3, 79 - (329 - 251) - 18}, wideRoot());
    }

    /**
     * The first unobtained task frame drawn marks the wide tree's root.
     */
    private static double[] wideRoot() {
        return xy(of(frameAt(0, 0), "sprite", "minecraft:advancements/task_frame_unobtained").getFirst());
    }

    @Test
    void theTreeSpreadsAndHiddenAdvancementsShowExceptTechnicalOnes() {
        open(640, 400, "story/root");
        var ops = frameAt(0, 0);
        // Nodes are placed relative to the root's goal frame, so these checks hold wherever the
        // tree is scrolled.
        double[] root = xy(frame(ops, "goal_frame_obtained"));
        // 2 × 28 × 1.6 = 89.6, and the 5-per-link additions for links touching key node a bring b
        // to 99.
        assertArrayEquals(new double[]{root[0] + 99, root[1]}, xy(frame(ops, "task_frame_obtained")),
                "b: 2 x 28 x 1.6, then 5 per link touching the key node a");
        // a is one step out, 28 × 1.6 + 5 = 49.8, drawn at 49; its 46-pixel star frame is drawn 10
        // up and left of that.
        assertArrayEquals(new double[]{root[0] + 49 - 10, root[1] - 10}, xy(sized(ops, "sprite", "minecraft:advancements/sc_frame_obtained", 46)),
                "a: 28 x 1.6 + 5, in its star frame");
        // One row down is 27 × 1.6 = 43.2, drawn at 43.
        assertArrayEquals(new double[]{root[0] + 44, root[1] + 43}, xy(frame(ops, "task_frame_unobtained")),
                "c, hidden, shows one row down (27 x 1.6); technical/t, hidden too, does not");
        // d, an open challenge, shares c's row.
        assertArrayEquals(new double[]{root[0] + 89, root[1] + 43}, xy(frame(ops, "challenge_frame_unobtained")));
    }

    @Test
    void linksTakeTheColourOfTheProgressThatReachesThem() {
        open(640, 400, "story/root");
        // Fills other than opaque black and fully transparent are counted as link lines.
        var links = frameAt(0, 0).stream().filter(op -> op.kind().equals("fill") && op.values()[4] != 0xFF000000 && op.values()[4] != 0).toList();
        assertEquals(8, links.stream().filter(op -> op.values()[4] == DONE_LINK).count(), "a and b whole, and the root's stubs");
        assertEquals(7, links.stream().filter(op -> op.values()[4] == TODO_LINK).count(), "the rest of c, d and t");
        // 8 done plus 7 open makes all 15, so no link keeps any third colour.
        assertEquals(15, links.size(), "no white link left");
    }

    @Test
    void tooltipsHaveWhiteTitlesGreyDescriptionsAndAStarOnKeyNodes() {
        open(640, 400, "story/root");
        double[] b = xy(frame(frameAt(0, 0), "task_frame_obtained"));
        var tooltip = hover(b[0] + 10, b[1] + 10);
        assertEquals(List.of("story/b title"), texts(tooltip, -1));
        // The description is joined because it may wrap onto several lines, each drawn in the same
        // grey.
        assertEquals("story/b description", String.join(" ", texts(tooltip, 0xFFAAAAAA)));

        double[] a = xy(sized(frameAt(0, 0), "sprite", "minecraft:advancements/sc_frame_obtained", 46));
        tooltip = hover(a[0] + 20, a[1] + 20);
        // Hovering key node a draws its star frame again on the tooltip, not the plain task frame.
        assertEquals(1, of(tooltip, "sprite", "minecraft:advancements/sc_frame_obtained").size(), "the key node keeps its star");
        assertTrue(of(tooltip, "sprite", "minecraft:advancements/task_frame_obtained").isEmpty());
    }

    @Test
    void renownHalosKeyStarsAndTheShiftPanel() {
        open(640, 400, "story/root");
        var ops = frameAt(0, 0);
        double[] root = xy(frame(ops, "goal_frame_obtained"));
        var halo = sized(ops, "sprite", "minecraft:advancements/goal_frame_unobtained", 34);
        // The halo is a 34-pixel goal frame 4 up and left of the root's frame; values are x, y,
        // width, height and tint.
        assertArrayEquals(new double[]{root[0] - 4, root[1] - 4, 34, 34, 0xFFFFD700}, halo.values(), "GOLD halo");
        assertEquals(0xFF55FFFF, sized(ops, "sprite", "minecraft:advancements/sc_frame_white", 46).values()[4], "DIAMOND key star");

        // Without Shift no renown panel is drawn.
        assertTrue(of(hover(root[0] + 10, root[1] + 10), "sprite", "minecraft:renown/renown").isEmpty(), "the panel waits for Shift");
        Game.key(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        var panel = hover(root[0] + 10, root[1] + 10);
        assertEquals(1, of(panel, "sprite", "minecraft:renown/renown").size());
        assertEquals(List.of("5"), texts(panel, 0xFFB96DF6), "GOLD's renown");
        // root + 59 falls inside a's star frame, which runs from root + 39 to root + 85.
        var key = hover(root[0] + 59, root[1] + 10);
        assertEquals(1, of(key, "sprite", "minecraft:renown/key").size());
        assertEquals(List.of("3"), texts(key, 0xFFB96DF6), "DIAMOND's key count");
    }

    @Test
    void shiftHoverListsTheCriteriaByNameOpenOnesFirst() {
        open(640, 400, "story/root");
        double[] d = xy(frame(frameAt(0, 0), "challenge_frame_unobtained"));
        Game.key(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        var panel = hover(d[0] + 10, d[1] + 10);
        // Open criteria come first, in red and in name order; the one done criterion follows in
        // green.
        assertEquals(List.of("Big Slime", "Leatherworker (Snowy Plains)", "Player"), texts(panel, TODO_TEXT));
        assertEquals(List.of("Sharpness III"), texts(panel, DONE_TEXT));
    }

    @Test
    void inAShortWindowTheChecklistShowsALineAndShiftWheelScrollsIt() {
        // At 400x190 the window is short enough that the checklist shows one line at a time.
        open(400, 190, "story/root");
        double[] d = xy(frame(frameAt(0, 0), "challenge_frame_unobtained"));
        Game.key(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        assertEquals(List.of("Big Slime"), texts(hover(d[0] + 10, d[1] + 10), TODO_TEXT), "one line fits");
        // With Shift held the wheel moves the checklist one line, not the tree.
        Game.scroll(-1);
        assertEquals(List.of("Leatherworker (Snowy Plains)"), texts(hover(d[0] + 10, d[1] + 10), TODO_TEXT));
        // Four more notches go past the end; the list stops on its last line, the done Sharpness
        // III.
        for (int notch = 0; notch < 4; notch++) Game.scroll(-1);
        var last = hover(d[0] + 10, d[1] + 10);
        assertEquals(List.of("Sharpness III"), texts(last, DONE_TEXT), "stops at the last line");
        // d's frame has not moved, so none of the five notches panned the tree.
        assertArrayEquals(d, xy(frame(frameAt(0, 0), "challenge_frame_unobtained")), "the checklist took the wheel, the tree did not pan");
    }

    @Test
    void windowGeometry() {
        assertEquals(66, AdvWindow.outerHeight(150), "a floor for tiny windows");
    }

    @Test
    void criterionLabelFallbacks() {
        // The first argument is the criterion id and the second its advancement; "scoped" under
        // story/d has wording of its own in the pack.
        assertEquals("Scoped name", CriterionLabels.of("scoped", "story/d").getString(), "the advancement's own wording first");
        assertEquals("Player", CriterionLabels.of("minecraft:player", "x").getString(), "a registered entity");
        // Levels past X are written as digits: sharpness12 becomes "Sharpness 12".
        assertEquals("Sharpness 12", CriterionLabels.of("sharpness12", "x").getString(), "past X, digits");
        assertEquals("Coast", CriterionLabels.of("coast_armor_trim", "x").getString());
        assertEquals("Badlands", CriterionLabels.of("minecraft:badlands", "x").getString(), "a conventional key");
        assertEquals("Kill a Zombie!", CriterionLabels.of("Kill a Zombie!", "x").getString(), "not an id: as it is");
    }

    @Test
    void renownLoadsOnlyWithEveryTier() throws Exception {
        var root = StoryTree.holder("story/root");
        // A pack whose tiers name NETHER instead of NETHERITE; with any tier missing, neither
        // qualities nor key nodes load.
        Minecraft.getInstance().addResourcePack(StoryTree.pack(folder.resolve("broken"),
                StoryTree.TIERS.replace("\"NETHERITE\"", "\"NETHER\""), StoryTree.QUALITIES, StoryTree.KEYS));
        Renown.reload();
        assertNull(Renown.qualityOf(root), "a tier missing: nothing loads");
        assertTrue(!Renown.isKeyNode(StoryTree.holder("story/a")));

        // With the full pack added again, the reload succeeds.
        Minecraft.getInstance().addResourcePack(folder.resolve("pack"));
        Renown.reload();
        assertEquals(Quality.GOLD, Renown.qualityOf(root));
        // c's quality matches no tier, so c gets none while the root keeps GOLD.
        assertNull(Renown.qualityOf(StoryTree.holder("story/c")), "an unknown quality is skipped");
        assertNull(Renown.keyTierOf(StoryTree.holder("story/b")), "a key naming an unknown tier is dropped");
    }
}
