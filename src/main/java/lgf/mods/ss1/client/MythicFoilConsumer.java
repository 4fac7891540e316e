package lgf.mods.ss1.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.QuadInstance;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;

/**
 * Répartit les quads d'un item mythique entre ses reflets : chaque quad va soit aux étincelles,
 * soit aux braises, et toujours au balayage. Les sommets isolés sont ignorés ; seuls les quads
 * entiers comptent. Les aiguilles du traqueur et les garnitures d'armure ne reçoivent aucun reflet.
 */
public final class MythicFoilConsumer implements VertexConsumer {
    /** Les trois consommateurs d'un même ajustement d'atlas. */
    public record Buckets(VertexConsumer stars, VertexConsumer embers, VertexConsumer sweep) {}

    // Coin du sprite réservé au chapeau : u relatif et v relatif au moins égaux à ces seuils.
    private static final float CAP_U_MIN = 0.88F;
    private static final float CAP_V_MIN = 0.11F;
    private final float spritePx;
    private final Function<MythicGlint.AtlasFit, Buckets> buckets;
    private final Map<MythicGlint.AtlasFit, Buckets> resolved = new HashMap<>(2);
    /**
     * Item sans face axiale : le tri se fait par position dans le sprite plutôt que par direction
     * du quad.
     */
    private final boolean allRound;
    /**
     * En mode {@code allRound}, v relatif jusqu'auquel un quad va aux braises ; NaN n'y envoie que
     * le chapeau.
     */
    private final float splitV;

    public MythicFoilConsumer(float spritePx, Function<MythicGlint.AtlasFit, Buckets> buckets) {
        this(spritePx, buckets, false);
    }

    public MythicFoilConsumer(float spritePx, Function<MythicGlint.AtlasFit, Buckets> buckets, boolean allRound) {
        this(spritePx, buckets, allRound, Float.NaN);
    }

    public MythicFoilConsumer(
            float spritePx, Function<MythicGlint.AtlasFit, Buckets> buckets, boolean allRound, float splitV) {
        this.spritePx = spritePx;
        this.buckets = buckets;
        this.allRound = allRound;
        this.splitV = splitV;
    }

    private static boolean isCap(BakedQuad quad) {
        TextureAtlasSprite sprite = quad.materialInfo().sprite();
        if (sprite == null) return false;
        float u = (UVPair.unpackU(quad.packedUV(0)) + UVPair.unpackU(quad.packedUV(2))) * 0.5F;
        return (u - sprite.getU0()) / (sprite.getU1() - sprite.getU0()) >= CAP_U_MIN && relV(quad) >= CAP_V_MIN;
    }

    /** v du centre du quad, relatif à son sprite (0 en haut, 1 en bas). */
    private static float relV(BakedQuad quad) {
        TextureAtlasSprite sprite = quad.materialInfo().sprite();
        if (sprite == null) return Float.NaN;
        float v = (UVPair.unpackV(quad.packedUV(0)) + UVPair.unpackV(quad.packedUV(2))) * 0.5F;
        return (v - sprite.getV0()) / (sprite.getV1() - sprite.getV0());
    }

    /** L'aiguille du traqueur ne reçoit aucun reflet. */
    private static boolean isNeedle(BakedQuad quad) {
        TextureAtlasSprite sprite = quad.materialInfo().sprite();
        return sprite != null && sprite.contents().name().getPath().startsWith("item/mythique/tracker/needle");
    }

    /** Les garnitures d'armure ne reçoivent aucun reflet. */
    private static boolean isArmorTrim(BakedQuad quad) {
        TextureAtlasSprite sprite = quad.materialInfo().sprite();
        return sprite != null && sprite.contents().name().getPath().startsWith("trims/items/");
    }

    @Override
    public void putBakedQuad(PoseStack.Pose pose, BakedQuad quad, QuadInstance instance) {
        if (isNeedle(quad) || isArmorTrim(quad)) return;
        boolean embers;
        if (allRound) {
            embers = isCap(quad) || relV(quad) <= splitV;
        } else {
            // Faces avant et arrière aux étincelles, tranches aux braises.
            Direction direction = quad.direction();
            embers = direction != Direction.NORTH && direction != Direction.SOUTH;
        }
        Buckets target = resolved.computeIfAbsent(MythicGlint.fit(quad.materialInfo().sprite(), spritePx), buckets);
        (embers ? target.embers() : target.stars()).putBakedQuad(pose, quad, instance);
        target.sweep().putBakedQuad(pose, quad, instance);
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) { return this; }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) { return this; }

    @Override
    public VertexConsumer setColor(int argb) { return this; }

    @Override
    public VertexConsumer setUv(float u, float v) { return this; }

    @Override
    public VertexConsumer setUv1(int u, int v) { return this; }

    @Override
    public VertexConsumer setUv2(int u, int v) { return this; }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) { return this; }

    @Override
    public VertexConsumer setLineWidth(float width) { return this; }
}
