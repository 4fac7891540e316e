package lgf.mods.ss1.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.QuadInstance;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.resources.model.geometry.BakedQuad;

/**
 * Tampon du foil mythique : chaque seau retient les quads qu'on y met ; {@link #flush} les rejoue
 * ensuite, un type de rendu après l'autre, dans l'ordre de première utilisation.
 */
public final class DeferredFoilQuads {
    private record Quad(PoseStack.Pose pose, BakedQuad quad, QuadInstance instance) {}

    private final Map<RenderType, List<Quad>> buckets = new LinkedHashMap<>();

    /** Le seau d'un type de rendu : seuls les quads entiers y entrent, les sommets isolés sont ignorés. */
    public VertexConsumer bucket(RenderType type) {
        List<Quad> quads = buckets.computeIfAbsent(type, t -> new ArrayList<>());
        return new VertexConsumer() {
            @Override
            public void putBakedQuad(PoseStack.Pose pose, BakedQuad quad, QuadInstance instance) {
                quads.add(new Quad(pose, quad, instance));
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
        };
    }

    /** Rejoue les quads retenus dans les tampons donnés, puis vide les seaux. */
    public void flush(Function<RenderType, VertexConsumer> buffers) {
        buckets.forEach((type, quads) -> {
            if (quads.isEmpty()) return;
            VertexConsumer buffer = buffers.apply(type);
            for (Quad quad : quads) buffer.putBakedQuad(quad.pose(), quad.quad(), quad.instance());
        });
        buckets.clear();
    }
}
