/*
 * Registers one luminance source for every slime when LambDynamicLights initializes; the library
 * then asks that source for each slime's light level, which depends only on the slime's team.
 */
package lgf.mods.ss1.client;

import dev.lambdaurora.lambdynlights.api.DynamicLightsContext;
import dev.lambdaurora.lambdynlights.api.DynamicLightsInitializer;
import dev.lambdaurora.lambdynlights.api.entity.luminance.EntityLuminance;
import dev.lambdaurora.lambdynlights.api.item.ItemLightSourceManager;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.scores.PlayerTeam;

/**
 * Makes familiars glow through LambDynamicLights: a slime on the familiar team gives off light.
 */
public final class FamiliarLight implements DynamicLightsInitializer {
    /**
     * Level returned for a slime on the matching team; any other slime gets 0.
     */
    public static final int LUMINANCE = 10;

    /**
     * Created once when the class loads, under the same identifier the register event uses; each
     * Luminance instance reports this type.
     */
    private static final EntityLuminance.Type TYPE = EntityLuminance.Type.registerSimple(
            Identifier.fromNamespaceAndPath("lgf-ss1", "familiar"), new Luminance());

    @Override
    public void onInitializeDynamicLights(DynamicLightsContext context) {
        context.entityLightSourceManager().onRegisterEvent().register(Identifier.fromNamespaceAndPath("lgf-ss1", "familiar"), register ->
                register.register(EntityTypes.SLIME, new Luminance()));
    }

    private static final class Luminance implements EntityLuminance {
        @Override
        public Type type() {
            return TYPE;
        }

        @Override
        public int getLuminance(ItemLightSourceManager manager, Entity entity) {
            PlayerTeam team = entity.getTeam();
            // A slime with no team yields 0 instead of failing on null; one whose team name equals
            // FamiliarTagged.TEAM yields 10.
            return team != null && FamiliarTagged.TEAM.equals(team.getName()) ? LUMINANCE : 0;
        }
    }
}
