// Stand-in for LambDynamicLights' client mod: after the client entrypoints it runs the "lambdynlights:initializer"
// entrypoints and loads the entity light sources; then, at the end of each client tick, it works out the dynamic
// light of every entity of the level and of every end gateway's beam (at the gateway), and records each one that
// changed as a "light" op: the source (entity type, or minecraft:end_gateway); x, y, z, light (0..15).
package dev.lambdaurora.lambdynlights;

import dev.lambdaurora.lambdynlights.api.DynamicLightsContext;
import dev.lambdaurora.lambdynlights.api.DynamicLightsInitializer;
import dev.lambdaurora.lambdynlights.api.entity.EntityLightSourceManager;
import dev.lambdaurora.lambdynlights.api.item.ItemLightSourceManager;
import dev.lambdaurora.lambdynlights.echo.TheEndGatewayBeamLightBehavior;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.TheEndGatewayBlockEntity;

import standin.Recorded;

public class LambDynLights implements ClientModInitializer {
    /** Light lost per block away from a beam. */
    private static final double FALLOFF = 1.0;

    private final EntityLightSourceManager entityLightSources = new EntityLightSourceManager();
    private final ItemLightSourceManager itemLightSources = new ItemLightSourceManager() {};
    private final Map<Object, Integer> lights = new HashMap<>();
    private final Map<TheEndGatewayBlockEntity, TheEndGatewayBeamLightBehavior> beams = new HashMap<>();

    @Override
    public void onInitializeClient() {
        DynamicLightsContext context = () -> entityLightSources;
        for (DynamicLightsInitializer initializer : FabricLoader.getInstance()
                .getEntrypoints("lambdynlights:initializer", DynamicLightsInitializer.class)) {
            initializer.onInitializeDynamicLights(context);
        }
        entityLightSources.load();
        ClientTickEvents.END_CLIENT_TICK.register(this::updateLights);
    }

    private void updateLights(Minecraft minecraft) {
        if (minecraft.level == null) {
            lights.clear();
            beams.clear();
            return;
        }
        for (Entity entity : minecraft.level.entitiesForRendering()) {
            int light = entityLightSources.getLuminance(itemLightSources, entity);
            update(entity, entity.getType().toString(), entity.getX(), entity.getY(), entity.getZ(), light);
        }
        for (BlockEntity blockEntity : minecraft.level.blockEntities()) {
            if (!(blockEntity instanceof TheEndGatewayBlockEntity gateway)) continue;
            var pos = gateway.getBlockPos();
            double light = beams.computeIfAbsent(gateway, TheEndGatewayBeamLightBehavior::new).lightAtPos(pos, FALLOFF);
            update(gateway, "minecraft:end_gateway", pos.getX(), pos.getY(), pos.getZ(), (int) Math.round(light));
        }
    }

    private void update(Object source, String name, double x, double y, double z, int light) {
        Integer before = lights.put(source, light);
        if (before == null ? light != 0 : before != light) Recorded.add("light", name, x, y, z, light);
    }
}
