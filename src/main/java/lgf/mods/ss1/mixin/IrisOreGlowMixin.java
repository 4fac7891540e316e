package lgf.mods.ss1.mixin;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import lgf.mods.ss1.LGFSS1Client;
import lgf.mods.ss1.client.ShaderOreGlow;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Iris ({@code WorldRenderingSettings}) : les shaders reconnaissent la
 * luminescence des minerais par identité de bloc ; on ramène donc les
 * minerais à l'identifiant de leur roche (stone/deepslate/netherrack/
 * blackstone), ou on les retire si la roche n'a pas d'identifiant.
 * Mode diminué : seuls les débris antiques sont ramenés au netherrack.
 * Mode NORMAL : la table est laissée intacte.
 */
@Pseudo
@Mixin(
        targets = "net.irisshaders.iris.shaderpack.materialmap.WorldRenderingSettings",
        remap = false)
public class IrisOreGlowMixin {

    @ModifyVariable(
            method = "setBlockStateIds",
            at = @At("HEAD"),
            argsOnly = true,
            require = 0)
    private Object2IntMap<BlockState> lgfSs1$oresAsTheirRock(
            Object2IntMap<BlockState> ids) {
        if (ids == null) {
            return null;
        }
        // NORMAL : lueur des minerais d'origine, intacte
        if (ShaderOreGlow.mode() == ShaderOreGlow.Mode.NORMAL) {
            LGFSS1Client.LOGGER.info("[lgf-ss1] shaders : lueur des minerais"
                    + " d'origine (bouton admin)");
            return ids;
        }
        var dimmed = ShaderOreGlow.dimmed(
                ids.containsKey(Blocks.DIAMOND_ORE.defaultBlockState())
                        ? ids.getInt(Blocks.DIAMOND_ORE.defaultBlockState())
                        : -1);
        int rehomed = 0;
        for (Block block : BuiltInRegistries.BLOCK) {
            var rock = lgfSs1$rock(
                    BuiltInRegistries.BLOCK.getKey(block), dimmed);
            if (rock == null) {
                continue;
            }
            BlockState rockState = rock.defaultBlockState();
            boolean inTag = ids.containsKey(rockState);
            int id = ids.getInt(rockState);
            for (BlockState state : block.getStateDefinition().getPossibleStates()) {
                if (inTag) {
                    ids.put(state, id);
                } else {
                    ids.removeInt(state);
                }
                rehomed++;
            }
        }
        if (dimmed) {
            LGFSS1Client.LOGGER.info("[lgf-ss1] shaders : lueur des minerais"
                    + " atténuée ({}), débris antiques éteints",
                    ShaderOreGlow.describe(ids.containsKey(
                            Blocks.DIAMOND_ORE.defaultBlockState())
                            ? ids.getInt(Blocks.DIAMOND_ORE.defaultBlockState())
                            : -1));
        } else {
            LGFSS1Client.LOGGER.info("[lgf-ss1] shaders : {} états de minerai"
                    + " ramenés au matériau de leur roche", rehomed);
        }
        return ids;
    }

    /** Roche portée par un minerai de la luminescence, ou null (hors lot).
     *  En mode diminué : rien, sauf les débris antiques → Netherrack. */
    private static @Nullable Block lgfSs1$rock(
            Identifier id, boolean dimmed) {
        if (!"minecraft".equals(id.getNamespace())) {
            return null;
        }
        String path = id.getPath();
        if (path.equals("ancient_debris")) {
            return Blocks.NETHERRACK;
        }
        if (dimmed) {
            return null;
        }
        if (path.equals("gilded_blackstone")) {
            return Blocks.BLACKSTONE;
        }
        if (!path.endsWith("_ore")) {
            return null;
        }
        if (path.startsWith("deepslate_")) {
            return Blocks.DEEPSLATE;
        }
        return path.startsWith("nether_") ? Blocks.NETHERRACK : Blocks.STONE;
    }
}
