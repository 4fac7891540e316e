/*
 * Gives entities a dynamic light level based on the mythic items they carry or show.
 * Initialisation loads the config, then registers one entity light source whose luminance hands
 * each entity to luminanceOf. Dropped items and item frames light by their single stack's weight.
 * Living entities sum the weights of every equipment slot, plus a bonus when on the mount team.
 * The result is clamped by cap, and the weights are config fields picked by item kind.
 */
package lgf.mods.ss1.client;

import dev.lambdaurora.lambdynlights.api.DynamicLightsContext;
import dev.lambdaurora.lambdynlights.api.DynamicLightsInitializer;
import dev.lambdaurora.lambdynlights.api.entity.EntityLightSource;
import dev.lambdaurora.lambdynlights.api.entity.luminance.EntityLuminance;
import dev.lambdaurora.lambdynlights.api.item.ItemLightSourceManager;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.scores.Team;

public final class MythicLight implements DynamicLightsInitializer {

    /**
     * Cached once because each values() call returns a fresh array copy.
     */
    private static final EquipmentSlot[] SLOTS = EquipmentSlot.values();

    /**
     * All nine filters are empty, so the source applies to every entity; entities without mythic
     * items are filtered out by returning 0 from luminanceOf.
     */
    private static final EntityLightSource.EntityPredicate ANY = new EntityLightSource.EntityPredicate(
            Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(),
            Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty());

    private static final EntityLuminance.Type TYPE = EntityLuminance.Type.registerSimple(
            Identifier.fromNamespaceAndPath("lgf-ss1", "mythic"), new Luminance());

    @Override
    public void onInitializeDynamicLights(DynamicLightsContext context) {
        // Runs before the light source is registered.
        MythicLightConfig.init();
        context.entityLightSourceManager().onRegisterEvent().register(
                Identifier.fromNamespaceAndPath("lgf-ss1", "mythic"),
                register -> register.register(new EntityLightSource(ANY, List.of(new Luminance()))));
    }

    private static int luminanceOf(Entity entity) {
        if (entity instanceof ItemEntity item) return cap(weight(item.getItem()));
        if (entity instanceof ItemFrame frame) return cap(weight(frame.getItem()));
        if (entity instanceof LivingEntity living) {
            int total = 0;
            Team team = living.getTeam();
            if (team != null && MountTagged.TEAM.equals(team.getName()))
                total += MythicLightConfig.mount;
            // Slots add up, e.g. with armorPiece 2 and chest 4, a mythic helmet plus chestplate
            // gives 6 before capping.
            for (EquipmentSlot slot : SLOTS) total += weight(living.getItemBySlot(slot));
            return cap(total);
        }
        return 0;
    }

    private static int weight(ItemStack stack) {
        MythicVariant variant = MythicVariant.of(stack);
        if (!variant.isMythic()) return 0;
        // Checks run in order: fine variant, bottle/potion/compass, elytra model data, name
        // suffix, then the hand default.
        if (variant == MythicVariant.MYTHIC_FINE) return MythicLightConfig.trinket;
        Item item = stack.getItem();
        if (item == Items.GLASS_BOTTLE || item == Items.POTION || item == Items.COMPASS)
            return MythicLightConfig.trinket;
        CustomModelData cmd = stack.get(DataComponents.CUSTOM_MODEL_DATA);
        if (cmd != null && cmd.strings().contains("armored_elytra")) return MythicLightConfig.chest;
        // The registry path, such as diamond_chestplate, decides armour kind by its suffix.
        String path = BuiltInRegistries.ITEM.getKey(item).getPath();
        if (path.endsWith("_chestplate")) return MythicLightConfig.chest;
        if (path.endsWith("_helmet") || path.endsWith("_leggings") || path.endsWith("_boots"))
            return MythicLightConfig.armorPiece;
        return MythicLightConfig.hand;
    }

    /**
     * Zero or negative totals give 0; otherwise e.g. 20 with max 15 gives 15.
     */
    private static int cap(int total) { return total <= 0 ? 0 : Math.min(total, MythicLightConfig.max); }

    private static final class Luminance implements EntityLuminance {
        @Override public Type type() { return TYPE; }
        @Override public int getLuminance(ItemLightSourceManager items, Entity entity) {
            return MythicLight.luminanceOf(entity);
        }
    }
}
