/*
 * Checks how the client dresses items whose custom model data strings include "mythic". These
 * items get extra render layers for stars, embers and a sweep, named by item variant, held angle
 * and atlas fit, and on a shield these layers replace the enchantment glint. held() and models()
 * put a stack in inventory slot 0, draw a frame, and then count vertices or list model ops by
 * render type, so every test shares the one player and empties the slot when done. Other tests
 * call MythicGlint's angle and fit helpers and a MythicFoilConsumer directly. They also check the
 * creature drawn inside a mythic stick cage, the chime when a mythic item enters or leaves the
 * hands, and the animation ops that follow which hands hold ss1 items.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.QuadInstance;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Recorded;

class MythicItemsTest {
    /**
     * Shared by all tests; slot 0 is the selected main-hand slot and slot 40 the off hand.
     */
    static LocalPlayer player;

    @BeforeAll
    static void boot(@TempDir Path config) {
        Game.boot(config);
        player = Game.join();
        Game.frame();
    }

    /**
     * Only the strings list of the custom model data is filled; "mythic" is the string that turns
     * the layers on, and another string such as "armored" leaves the item plain.
     */
    static ItemStack tagged(Item item, String... strings) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(List.of(), List.of(), List.of(strings), List.of()));
        return stack;
    }

    /** Vertices drawn in the first-person hand, by render type, for the stack held in the main hand. */
    static Map<String, Long> held(ItemStack stack) {
        // Replaces whatever an earlier call left in slot 0, so each call measures only this stack.
        player.getInventory().setItem(0, stack);
        Map<String, Long> counts = new TreeMap<>();
        // Each vertex op adds one to its render type's count; a quad gives four, so 24 vertices
        // are six quads.
        for (Recorded.Op op : Game.frame()) if (op.kind().equals("vertex")) counts.merge(op.name(), 1L, Long::sum);
        return counts;
    }

    static Recorded.Op drawn(List<Recorded.Op> frame, String prefix) {
        // orElseThrow fails the test when no draw op in the frame starts with the prefix.
        return frame.stream().filter(op -> op.kind().equals("draw") && op.name().startsWith(prefix)).findFirst().orElseThrow();
    }

    @Test
    void aMythicSwordInHandShowsStarsOnItsFacesEmbersOnItsEdgesAndASweepOverAll() {
        // A plain sword draws 24 vertices, six quads, in the standard item render type.
        assertEquals(Map.of("item_entity_translucent_cull", 24L), held(new ItemStack(Items.DIAMOND_SWORD)));
        assertEquals(Map.of("item_entity_translucent_cull", 24L), held(tagged(Items.DIAMOND_SWORD, "armored")), "not mythic");
        // The held angle -π/4 and a 1 by 1 fit are part of the render type name, so matching the
        // name checks both.
        String angle = "_" + (-(float) Math.PI / 4) + "_1.0x1.0";
        // Stars cover the two face quads (8 vertices), embers the four edge quads (16), and the
        // sweep all six (24); stars and embers add up to the item's own 24.
        assertEquals(Map.of("item_entity_translucent_cull", 24L, "lgf_mythic_stars_held" + angle, 8L,
                "lgf_mythic_ember_320_1.0x1.0", 16L, "lgf_mythic_sweep_held" + angle, 24L), held(tagged(Items.DIAMOND_SWORD, "mythic")));

        // A fresh frame with the mythic sword still in hand supplies the colour values of each
        // layer's draw.
        List<Recorded.Op> frame = Game.frame();
        double[] stars = drawn(frame, "lgf_mythic_stars").values();
        double[] sweep = drawn(frame, "lgf_mythic_sweep").values();
        // Index 3 must be below 1 while indices 1 and 2 stay at or below 1; this is the heat tint
        // the message names.
        assertTrue(stars[3] < 1 && stars[1] <= 1 && stars[2] < 1, "the stars' heat tint: " + List.of(stars[1], stars[2], stars[3]));
        assertTrue(sweep[1] == sweep[2] && sweep[2] == sweep[3] && sweep[1] <= 0.4, "the sweep: a grey up to 0.4");
        assertEquals(1.0, drawn(frame, "item_entity_translucent_cull").values()[1], "the item itself: white");
    }

    @Test
    void aMythicShieldTradesItsGlintForTheShieldStarsEmbersAndSweep() {
        // The glint override gives a plain shield the standard glint, as a baseline to compare the
        // mythic shield against.
        ItemStack glinting = new ItemStack(Items.SHIELD);
        glinting.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        String base = "entity_cutout_no_cull minecraft:textures/entity/shield/shield_base_nopattern.png";
        assertEquals(List.of(base), models(new ItemStack(Items.SHIELD)));
        assertEquals(List.of(base, "entity_glint minecraft:textures/misc/enchanted_glint_item.png"), models(glinting));
        // The mythic shield keeps its base model, and its three mythic layers take the place of
        // entity_glint.
        assertEquals(List.of(base, "lgf_mythic_stars_shield minecraft:textures/misc/mythic_constellation.png",
                "lgf_mythic_ember_16_1.0x1.0 minecraft:textures/misc/mythic_embers.png",
                "lgf_mythic_sweep_shield minecraft:textures/misc/mythic_sweep.png"), models(tagged(Items.SHIELD, "mythic")));
        // Empties the main hand so later tests do not see the shield.
        player.getInventory().setItem(0, ItemStack.EMPTY);
    }

    static List<String> models(ItemStack held) {
        player.getInventory().setItem(0, held);
        // Model ops name the render type and texture of each model drawn, in draw order.
        return Game.frame().stream().filter(op -> op.kind().equals("model")).map(Recorded.Op::name).toList();
    }

    /**
     * The fit is sprite pixels over the 16-pixel cell: 64 / 16 = 4 for the brush and stick, and
     * 128 / 16 = 8 for the echo shard. Stars plus embers add up to 24 in each case: the brush has
     * 20 + 4, with one cap quad going to the embers, the stick has 16 + 8, and the echo shard 8 +
     * 16.
     */
    @Test
    void theVariantPicksTheGlintsAndHowTheQuadsAreShared() {
        // Brush: 64-pixel sprites (fit 4 in the 16-pixel cell), all round: only the cap (right edge) to the embers.
        assertEquals(Map.of("item_entity_translucent_cull", 24L, "lgf_mythic_stars_trowel_0.0_4.0x4.0", 20L,
                "lgf_mythic_ember_320_4.0x4.0", 4L, "lgf_mythic_sweep_trowel_0.0_4.0x4.0", 24L), held(tagged(Items.BRUSH, "mythic")));
        // Stick: also the quads up to a quarter of the sprite (the top edge).
        assertEquals(Map.of("item_entity_translucent_cull", 24L, "lgf_mythic_stars_modifier_0.0_4.0x4.0", 16L,
                "lgf_mythic_ember_160_4.0x4.0", 8L, "lgf_mythic_sweep_modifier_0.0_4.0x4.0", 24L), held(tagged(Items.STICK, "mythic")));
        // Echo shard: 128-pixel sprites, faces and edges.
        assertEquals(Map.of("item_entity_translucent_cull", 24L, "lgf_mythic_stars_fine_0.0_8.0x8.0", 8L,
                "lgf_mythic_ember_40_8.0x8.0", 16L, "lgf_mythic_sweep_fine_0.0_8.0x8.0", 24L), held(tagged(Items.ECHO_SHARD, "mythic")));
        // Drawing with an empty stack clears slot 0 for the next test.
        held(ItemStack.EMPTY);
    }

    @Test
    void angleFitAndSpritelessQuads() {
        // heldAngle gives -π/4 to the sword in first person and to the spear in the GUI, +π/4 to
        // the crossbow in the GUI and to the spear in third person, and 0 to the brush, helmet,
        // potion and armored_elytra chestplate on the ground.
        float held = -(float) Math.PI / 4;
        assertEquals(held, MythicGlint.heldAngle(new ItemStack(Items.DIAMOND_SWORD), ItemDisplayContext.FIRST_PERSON_RIGHT_HAND));
        assertEquals(-held, MythicGlint.heldAngle(new ItemStack(Items.CROSSBOW), ItemDisplayContext.GUI));
        assertEquals(held, MythicGlint.heldAngle(new ItemStack(Items.DIAMOND_SPEAR), ItemDisplayContext.GUI));
        assertEquals(-held, MythicGlint.heldAngle(new ItemStack(Items.DIAMOND_SPEAR), ItemDisplayContext.THIRD_PERSON_RIGHT_HAND));
        for (ItemStack upright : List.of(new ItemStack(Items.BRUSH), new ItemStack(Items.DIAMOND_HELMET), new ItemStack(Items.POTION),
                tagged(Items.DIAMOND_CHESTPLATE, "armored_elytra"))) {
            assertEquals(0f, MythicGlint.heldAngle(upright, ItemDisplayContext.GROUND), upright.getItem().getDescriptionId());
        }

        // On the items atlas with a 16-pixel cell, a sprite with these coordinates fits 2 by 0.5,
        // while a null sprite or one with a zero second coordinate gives AtlasFit.NONE.
        Identifier atlas = Identifier.parse("textures/atlas/items.png");
        assertEquals(new MythicGlint.AtlasFit(2f, 0.5f), MythicGlint.fit(new TextureAtlasSprite(atlas, 0, 1 / 256f, 0, 1 / 64f), 16));
        assertEquals(MythicGlint.AtlasFit.NONE, MythicGlint.fit(null, 16));
        assertEquals(MythicGlint.AtlasFit.NONE, MythicGlint.fit(new TextureAtlasSprite(atlas, 0, 0, 0, 1 / 64f), 16), "degenerate");

        // A quad cut from no sprite goes to the stars and the sweep, and does not throw.
        DeferredFoilQuads deferred = new DeferredFoilQuads();
        // Each fit maps to three buckets of the deferred collector, one per modifier layer; the
        // consumer only fills them, and nothing is drawn until flush.
        MythicFoilConsumer foil = new MythicFoilConsumer(64f, fit -> new MythicFoilConsumer.Buckets(
                deferred.bucket(MythicGlint.modifierStars(fit)), deferred.bucket(MythicGlint.modifierEmbers(fit)),
                deferred.bucket(MythicGlint.modifierSweep(fit))), true, MythicGlint.MODIFIER_CAGE_V_SPLIT);
        Vector3f corner = new Vector3f();
        // This quad has no sprite in its material info, all four corners at the origin and both UV
        // pairs at 0.9, 0.9; with no sprite it gets a 1 by 1 fit and skips the ember bucket.
        foil.putBakedQuad(new PoseStack().last(), new BakedQuad(corner, corner, corner, corner, UVPair.pack(0.9f, 0.9f),
                0, UVPair.pack(0.9f, 0.9f), 0, Direction.EAST, new BakedQuad.MaterialInfo(null, -1)), new QuadInstance(-1, 0, 0));
        // Recording starts here, so only the ops from the flush are compared.
        int start = Recorded.count();
        // Flush writes each bucket into a BufferBuilder named after its render type, and the
        // recorder logs it under that name.
        deferred.flush(type -> new BufferBuilder(type.toString()));
        assertEquals(List.of("lgf_mythic_stars_modifier_0.0_1.0x1.0", "lgf_mythic_sweep_modifier_0.0_1.0x1.0"),
                Recorded.since(start).stream().map(Recorded.Op::name).distinct().toList());
    }

    @Test
    void aCapturedCreatureTurnsInsideTheMythicStickCage() throws Exception {
        // The mythic stick serves as the cage; the creature comes from the PublicBukkitValues
        // compound in its custom data.
        ItemStack cage = tagged(Items.STICK, "mythic");
        cage.set(DataComponents.CUSTOM_DATA, CustomData.of(TagParser.parseCompoundFully(
                "{PublicBukkitValues:{\"ss1:em_captured_type\":\"PIG\"}}")));
        player.getInventory().setItem(0, cage);
        List<Recorded.Op> frame = Game.frame();
        // Exactly one entity op must be recorded, for the pig named by the captured type.
        assertEquals(List.of("minecraft:pig"), frame.stream().filter(op -> op.kind().equals("entity")).map(Recorded.Op::name).toList());
        assertEquals(96, frame.stream().filter(op -> op.kind().equals("submit") && op.name().equals("eyes")).findFirst().orElseThrow().values()[0],
                "three embers and six rays, both windings");

        // CUSTOM_DATA is replaced whole, so only the snapshot string is left, and its id makes the
        // caged creature a slime.
        cage.set(DataComponents.CUSTOM_DATA, CustomData.of(TagParser.parseCompoundFully(
                "{PublicBukkitValues:{\"ss1:em_captured_nbt\":'{id:\"minecraft:slime\",Pos:[1.0d,2.0d,3.0d],UUID:[I;1,2,3,4],Health:4.0f}'}}")));
        frame = Game.frame();
        assertEquals(List.of("minecraft:slime"), frame.stream().filter(op -> op.kind().equals("entity")).map(Recorded.Op::name).toList(),
                "the full snapshot wins over the type");
        assertTrue(frame.stream().anyMatch(op -> op.kind().equals("model")), "a living creature's model, shrunk into the cage");

        // A snapshot string that does not parse leaves the cage empty, with neither an entity nor
        // the eyes, and does not throw.
        cage.set(DataComponents.CUSTOM_DATA, CustomData.of(TagParser.parseCompoundFully(
                "{PublicBukkitValues:{\"ss1:em_captured_nbt\":\"{Pos:[0d]\"}}")));
        assertTrue(Game.frame().stream().noneMatch(op -> op.kind().equals("entity") || op.name().equals("eyes")), "unreadable: an empty cage");
        // The caged creature depends on the item as well, so a mythic sword draws no entity.
        player.getInventory().setItem(0, tagged(Items.DIAMOND_SWORD, "mythic"));
        assertTrue(Game.frame().stream().noneMatch(op -> op.kind().equals("entity")), "nothing caged in a sword");
        player.getInventory().setItem(0, ItemStack.EMPTY);
    }

    @Test
    void aMythicItemChimesInAndOutOfTheHands() {
        // Ops recorded from here cover the item arriving in the off hand and then leaving it.
        int start = Recorded.count();
        player.getInventory().setItem(40, tagged(Items.ECHO_SHARD, "mythic"));
        // Two ticks after each change give the client time to notice that the hand contents
        // changed.
        Game.tick(2);
        player.getInventory().setItem(40, ItemStack.EMPTY);
        Game.tick(2);
        List<double[]> chimes = Recorded.since(start).stream()
                .filter(op -> op.kind().equals("sound") && op.name().equals("minecraft:block.amethyst_block.chime")).map(Recorded.Op::values).toList();
        assertEquals(2, chimes.size());
        // The fifth sound value is the pitch the messages call higher and lower; the fourth value
        // is checked only on the first chime.
        assertEquals(1.2, chimes.get(0)[4], 1e-6, "appears: higher");
        assertEquals(0.7, chimes.get(1)[4], 1e-6, "disappears: lower");
        assertEquals(0.6, chimes.get(0)[3], 1e-6);
    }

    @Test
    void notEnoughAnimationsDoesNotLookAtSs1Items() {
        // A compass with the ss1 tracker model counts as an ss1 item; a plain compass in the other
        // hand makes the hands mixed.
        ItemStack tracker = new ItemStack(Items.COMPASS);
        tracker.set(DataComponents.ITEM_MODEL, Identifier.fromNamespaceAndPath("ss1", "tracker"));
        int start = Recorded.count();
        player.getInventory().setItem(0, tracker);
        Game.tick(1);
        assertTrue(Recorded.since(start).stream().noneMatch(op -> op.kind().equals("animation")), "an ss1 item alone");
        player.getInventory().setItem(40, new ItemStack(Items.COMPASS));
        Game.tick(1);
        player.getInventory().setItem(0, ItemStack.EMPTY);
        Game.tick(1);
        player.getInventory().setItem(40, tracker);
        Game.tick(1);
        player.getInventory().setItem(40, ItemStack.EMPTY);
        // Across the four steps, exactly two animation ops appear, with first values 1.0 and then
        // 0.0.
        assertEquals(List.of(1.0, 0.0), Recorded.since(start).stream().filter(op -> op.kind().equals("animation"))
                .map(op -> op.values()[0]).toList(), "mixed hands look, an ss1 item in the off hand alone does not");
    }
}
