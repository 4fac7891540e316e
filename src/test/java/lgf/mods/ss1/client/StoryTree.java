/*
 * Builds the advancement setting shared by the advancement-screen tests. serve boots and joins,
 * adds a resource pack with the three renown JSON files and has the server send a fixed tree with
 * partial progress. open then shows the advancements screen at a given size on a chosen tab.
 * frameAt, of, sized and frame pick recorded draw ops out of a single rendered frame. holder reads
 * back through the client connection what serve sent, so it works only after serve.
 */
package lgf.mods.ss1.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.AdvancementRequirements;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

import standin.Game;
import standin.Recorded;
import standin.Server;

/**
 * The test server's advancements and resource pack. Tab "Story": root (goal, done, GOLD), a (key DIAMOND, done),
 * b under a (done), c (hidden), d under c (challenge, IRON, four criteria, one done), technical/t (hidden);
 * tab "Wide" (root and far, 14 x 7 apart); then 20 more roots: 22 tabs.
 */
final class StoryTree {
    /**
     * Tier name to colour and renown; only DIAMOND also gives a keys count (3).
     */
    static final String TIERS = """
            {"COPPER": {"color": "B87333", "renown": 1}, "IRON": {"color": "D8D8D8", "renown": 2},
             "GOLD": {"color": "FFD700", "renown": 5}, "EMERALD": {"color": "50C878", "renown": 10},
             "DIAMOND": {"color": "55FFFF", "renown": 20, "keys": 3}, "NETHERITE": {"color": "4D494D", "renown": 50}}""";
    /**
     * Advancement id to tier; c names PLATINUM, which TIERS does not list.
     */
    static final String QUALITIES = """
            {"ss1:story/root": "GOLD", "ss1:story/d": "IRON", "ss1:story/c": "PLATINUM"}""";
    /**
     * Advancement id to key tier; b names LEGEND, which TIERS does not list.
     */
    static final String KEYS = """
            {"ss1:story/a": "DIAMOND", "ss1:story/b": "LEGEND"}""";

    private StoryTree() {}

    static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("ss1", path);
    }

    static AdvancementHolder holder(String path) {
        // A path the server did not send has no node here, so the holder() call would fail.
        return Minecraft.getInstance().getConnection().getAdvancements().getTree().get(id(path)).holder();
    }

    private static AdvancementHolder adv(String path, String parent, AdvancementType type, float x, float y, boolean hidden, String... criteria) {
        var display = new DisplayInfo(Component.literal(path + " title"), Component.literal(path + " description"), Optional.empty(), type, hidden);
        display.setLocation(x, y);
        // With no criteria there is a single group holding done; otherwise each argument is one
        // required group, with its alternatives split on commas, so d's a_book,big_slime_mob is
        // met by either and d has four groups.
        var groups = criteria.length == 0 ? List.of(List.of("done")) : List.of(criteria).stream().map(c -> List.of(c.split(","))).toList();
        return new AdvancementHolder(id(path), new Advancement(Optional.ofNullable(parent).map(StoryTree::id), Optional.of(display), new AdvancementRequirements(groups)));
    }

    private static AdvancementProgress granted(AdvancementHolder holder, String... criteria) {
        var progress = new AdvancementProgress();
        // The progress is first sized to the holder's requirements, so that the granted criteria
        // count against its groups; d granted sharpness3 has one of its four groups done.
        progress.update(holder.value().requirements());
        for (String criterion : criteria) progress.grantProgress(criterion);
        return progress;
    }

    /** A resource pack folder holding the three renown files. */
    static Path pack(Path folder, String tiers, String qualities, String keys) throws IOException {
        // The files go under assets/ss1/renown; the folder itself is returned so that it can be
        // added as a pack.
        Path renown = Files.createDirectories(folder.resolve("assets/ss1/renown"));
        Files.writeString(renown.resolve("tiers.json"), tiers);
        Files.writeString(renown.resolve("succes-qualites.json"), qualities);
        Files.writeString(renown.resolve("cles.json"), keys);
        return folder;
    }

    /** Boots, joins, applies the pack and sends the tree and its progress. */
    static void serve(Path packFolder) throws IOException {
        Game.boot();
        Game.join();
        Minecraft.getInstance().addResourcePack(pack(packFolder, TIERS, QUALITIES, KEYS));
        // Only story/root and wide/root, plus the twenty tab roots added below, have no parent,
        // and each root is its own tab.
        var root = adv("story/root", null, AdvancementType.GOAL, 0, 0, false);
        var a = adv("story/a", "story/root", AdvancementType.TASK, 1, 0, false);
        var b = adv("story/b", "story/a", AdvancementType.TASK, 2, 0, false);
        var d = adv("story/d", "story/c", AdvancementType.CHALLENGE, 2, 1, false,
                "player_mob", "sharpness3", "leather_worker_snow", "a_book,big_slime_mob");
        List<AdvancementHolder> all = new ArrayList<>(List.of(root, a, b, d,
                adv("story/c", "story/root", AdvancementType.TASK, 1, 1, true),
                adv("technical/t", "story/root", AdvancementType.TASK, 1, 2, true),
                adv("wide/root", null, AdvancementType.TASK, 0, 0, false),
                adv("wide/far", "wide/root", AdvancementType.TASK, 14, 7, false)));
        // i runs from 2 to 21: twenty roots, tab/2 to tab/21.
        for (int i = 2; i < 22; i++) all.add(adv("tab/" + i, null, AdvancementType.TASK, 0, 0, false));
        // Only root, a, b and d have progress; c, t, the wide advancements and the tab roots have
        // none.
        Server.advancements(all, Map.of(root.id(), granted(root, "done"), a.id(), granted(a, "done"),
                b.id(), granted(b, "done"), d.id(), granted(d, "sharpness3")));
        // One tick so the client takes in the sent tree and progress.
        Game.tick(1);
    }

    /** Opens the advancements screen with its key at a GUI size (scale 1), on the given tab. */
    static void open(int width, int height, String tab) {
        Minecraft minecraft = Minecraft.getInstance();
        // Closes any open screen first and sets scale 1, so that GUI units equal window pixels.
        minecraft.gui.setScreen(null);
        minecraft.getWindow().resize(width, height, 1);
        // The tab is selected before the key is pressed, so the screen opens on it.
        minecraft.getConnection().getAdvancements().setSelectedTab(holder(tab), true);
        Game.key(GLFW.GLFW_KEY_L, true);
        Game.tick(1);
        Game.key(GLFW.GLFW_KEY_L, false);
    }

    /** One frame with the cursor at (x, y). */
    static List<Recorded.Op> frameAt(double x, double y) {
        Game.mouseMove(x, y);
        return Game.frame();
    }

    static List<Recorded.Op> of(List<Recorded.Op> ops, String kind, String name) {
        return ops.stream().filter(op -> op.kind().equals(kind) && op.name().equals(name)).toList();
    }

    /** The one op of that kind and name with that width. */
    static Recorded.Op sized(List<Recorded.Op> ops, String kind, String name, int width) {
        // The width is read from the op's third value.
        var found = of(ops, kind, name).stream().filter(op -> op.values()[2] == width).toList();
        // Exactly one match is required; the message gives the count found.
        if (found.size() != 1) throw new AssertionError(found.size() + " times " + kind + " " + name + " " + width + " wide");
        return found.getFirst();
    }

    /** Right after extractRenderState: a frame sprite of a widget, 26 wide. */
    static Recorded.Op frame(List<Recorded.Op> ops, String sprite) {
        return sized(ops, "sprite", "minecraft:advancements/" + sprite, 26);
    }
}
