/*
 * Checks the light given off by mythic sources and the glints a mythic mount wears, in a client
 * booted with a partial mythic-light section in its config file. Entities are added at distinct x
 * positions on z 4, optionally on the MountTagged team, and lights() ticks once and reads the last
 * recorded light for each source name and x. The light checks sum per-slot values up to the
 * configured max, and an end gateway check follows its light through the spawn and cooldown
 * windows. Each test discards what it added and ticks once, so the shared level is clear for the
 * next.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.TheEndGatewayBlockEntity;
import net.minecraft.world.scores.PlayerTeam;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Recorded;

class MythicLightTest {
    static ClientLevel level;
    static PlayerTeam mythicTeam;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        // The file sets sort and only the hand and max keys of mythic-light, with 15 and 3.
        Files.writeString(dir.resolve("lgf-ss1.json"), "{\"sort\": \"alpha\", \"mythic-light\": {\"hand\": 15, \"max\": 3}}");
        Game.boot(dir);
        Game.join();
        level = Minecraft.getInstance().level;
        // Membership in the MountTagged.TEAM team is what marks a mob as a mythic mount.
        mythicTeam = level.getScoreboard().addPlayerTeam(MountTagged.TEAM);

        JsonObject saved = JsonParser.parseString(Files.readString(dir.resolve("lgf-ss1.json"))).getAsJsonObject();
        assertEquals("alpha", saved.get("sort").getAsString(), "the rest of the file is kept");
        // After boot the section holds the defaults, with hand 7 and max 14 in place of the 15 and
        // 3 given, and the light values below follow these defaults.
        assertEquals(JsonParser.parseString("{\"hand\":7,\"armor-piece\":4,\"chest\":6,\"trinket\":3,\"mount\":8,\"max\":14}"),
                saved.get("mythic-light"), "an incomplete section is written back whole at start, with the defaults");
    }

    static ItemStack mythic(Item item) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(List.of(), List.of(), List.of("mythic"), List.of()));
        return stack;
    }

    /**
     * Places the entity at x, 0, 4, adds it to the client level and, when team is not null, joins
     * it to that team by scoreboard name; x also keys the entity in lights().
     */
    static <T extends Entity> T add(T entity, double x, PlayerTeam team) {
        entity.setPos(x, 0, 4);
        level.addEntity(entity);
        if (team != null) level.getScoreboard().addPlayerToTeam(entity.getScoreboardName(), team);
        return entity;
    }

    /** The light each source has after a tick, by "name x": the last change recorded. */
    static Map<String, Integer> lights() {
        Game.tick(1);
        Map<String, Integer> lights = new TreeMap<>();
        // The key is the name plus the first value, the x; the fourth value is the light level,
        // and the TreeMap keeps the entries sorted for equality checks.
        for (Recorded.Op op : Recorded.of("light")) lights.put(op.name() + " " + (int) op.values()[0], (int) op.values()[3]);
        return lights;
    }

    @Test
    void aMythicMountCarriesTheStarAndSweepGlintsOverItsModel() {
        // Mob is abstract, so an empty anonymous subclass is created, and it joins the mount team.
        Mob mount = add(new Mob(EntityTypes.ZOMBIE, level) {}, 0, mythicTeam);
        List<Recorded.Op> frame = Game.frame();
        assertEquals(List.of("entity_cutout_no_cull minecraft:textures/entity/zombie/zombie.png",
                "lgf_mythic_stars_mount minecraft:textures/misc/mythic_constellation.png",
                "lgf_mythic_sweep_mount minecraft:textures/misc/mythic_sweep.png"),
                frame.stream().filter(op -> op.kind().equals("model")).map(Recorded.Op::name).toList());
        double[] stars = frame.stream().filter(op -> op.kind().equals("draw") && op.name().equals("lgf_mythic_stars_mount")).findFirst().orElseThrow().values();
        // 144 vertices in the stars draw mean the glint covers every quad of the zombie model a
        // second time.
        assertEquals(144, stars[0], "the whole model again");
        assertTrue(stars[3] < 1, "heat-tinted");

        mount.setItemSlot(EquipmentSlot.CHEST, mythic(Items.DIAMOND_CHESTPLATE));
        ItemStack glinting = new ItemStack(Items.DIAMOND_HELMET);
        glinting.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        mount.setItemSlot(EquipmentSlot.HEAD, glinting);
        // The first three model ops are the zombie and its two mount glints, so subList(3, 8)
        // starts at the armour; the chestplate gets its own worn_chest stars and sweep, and the
        // enchanted helmet the standard armour glint.
        String armor = "armor_cutout_no_cull minecraft:textures/entity/equipment/humanoid/diamond.png";
        assertEquals(List.of(armor, armor, "lgf_mythic_stars_worn_chest minecraft:textures/misc/mythic_constellation.png",
                "lgf_mythic_sweep_worn_chest minecraft:textures/misc/mythic_sweep.png",
                "armor_entity_glint minecraft:textures/misc/enchanted_glint_armor.png"),
                Game.frame().stream().filter(op -> op.kind().equals("model")).map(Recorded.Op::name).toList().subList(3, 8),
                "worn: the chestplate's own glints, the enchanted helmet's armour glint");
        // Discarding and ticking removes the mount before the light test counts zombies.
        mount.discard();
        Game.tick(1);
    }

    @Test
    void mythicItemsAndMountsLightTheirCarrierUpToTheCap() {
        Mob zombie = add(new Mob(EntityTypes.ZOMBIE, level) {}, 10, null);
        Mob mount = add(new Mob(EntityTypes.ZOMBIE, level) {}, 12, mythicTeam);
        ItemEntity dropped = add(new ItemEntity(EntityTypes.ITEM, level), 14, null);
        ItemFrame frame = add(new ItemFrame(new EntityType<>(Identifier.parse("item_frame"), 0.5F, 0.5F), level), 16, null);
        dropped.setItem(mythic(Items.ECHO_SHARD));
        frame.setItem(mythic(Items.POTION));
        zombie.setItemSlot(EquipmentSlot.MAINHAND, mythic(Items.DIAMOND_SWORD));
        // With the defaults, the sword in the zombie's hand gives 7, the mythic mount 8, and the
        // dropped echo shard and the framed potion 3 each.
        assertEquals(Map.of("minecraft:zombie 10", 7, "minecraft:zombie 12", 8, "minecraft:item 14", 3, "minecraft:item_frame 16", 3), lights());

        // The zombie now has three mythic slots, and the mount carries a mythic item on top of its
        // own light, so both sums pass the max of 14.
        zombie.setItemSlot(EquipmentSlot.CHEST, mythic(Items.DIAMOND_CHESTPLATE));
        zombie.setItemSlot(EquipmentSlot.HEAD, mythic(Items.DIAMOND_HELMET));
        mount.setItemSlot(EquipmentSlot.OFFHAND, mythic(Items.BRUSH));
        // The dropped item loses its mythic tag, so its light falls to 0.
        dropped.setItem(new ItemStack(Items.ECHO_SHARD));
        Map<String, Integer> lights = lights();
        assertEquals(14, lights.get("minecraft:zombie 10"), "7 + 6 + 4, capped at 14");
        assertEquals(14, lights.get("minecraft:zombie 12"), "8 + 7, capped");
        assertEquals(0, lights.get("minecraft:item 14"));

        for (Entity entity : List.of(zombie, mount, dropped, frame)) entity.discard();
        Game.tick(1);
    }

    @Test
    void theEndGatewayLightGoesOutWhenItsBeamHasCollapsed() {
        // A new gateway block entity at x 20 starts in its spawning phase.
        TheEndGatewayBlockEntity gateway = new TheEndGatewayBlockEntity(new BlockPos(20, 64, 0), Blocks.END_GATEWAY.defaultBlockState());
        level.setBlockEntity(gateway);
        assertEquals(15, lights().get("minecraft:end_gateway 20"), "spawning: its beam rises");
        // Counting the tick inside each lights() call, 1 + 197 + 1 = 199 ticks still show the
        // beam, and the next call's tick, the 200th, shows none.
        Game.tick(197);
        assertEquals(15, lights().get("minecraft:end_gateway 20"));
        assertEquals(0, lights().get("minecraft:end_gateway 20"), "spawned, no teleport: no beam");
        // Block event 1 starts the gateway's teleport cooldown, which brings back the beam and its
        // light.
        gateway.triggerEvent(1, 0);
        assertEquals(15, lights().get("minecraft:end_gateway 20"), "cooling down after a teleport: a beam again");
        // In the same way, 1 + 37 + 1 = 39 ticks of cooldown are still lit, and the 40th tick
        // turns the light out.
        Game.tick(37);
        assertEquals(15, lights().get("minecraft:end_gateway 20"));
        assertEquals(0, lights().get("minecraft:end_gateway 20"));
    }
}
