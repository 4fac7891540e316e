// Stand-in for Minecraft's ItemModelResolver: resolves an item stack into render state layers through the model its
// item_model component names, foiled when the stack has a glint. minecraft:shield is drawn by its special renderer;
// every other model is vanilla's generated item shape: one layer, the sprite
// <namespace>:item/<path> (laid out in a 2048-pixel items atlas, 16 pixels each, in the order asked for) on a front
// and a back face and four one-pixel edges, drawn translucent; nothing is read from texture files.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.special.ShieldSpecialRenderer;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

public class ItemModelResolver {
    public static final Identifier ITEMS_ATLAS = Identifier.withDefaultNamespace("textures/atlas/items.png");
    private static final int GRID = 2048 / 16;
    private static final RenderType ITEM_TYPE = RenderTypes.itemEntityTranslucentCull(ITEMS_ATLAS);

    private static final Identifier SHIELD = Identifier.withDefaultNamespace("shield");

    private final Map<Identifier, TextureAtlasSprite> sprites = new HashMap<>();
    private final ShieldSpecialRenderer shieldRenderer = new ShieldSpecialRenderer();

    public void updateForLiving(ItemStackRenderState output, ItemStack stack, ItemDisplayContext displayContext, LivingEntity entity) {
        updateForTopItem(output, stack, displayContext, entity.level(), entity, entity.getId() + displayContext.ordinal());
    }

    public void updateForNonLiving(ItemStackRenderState output, ItemStack stack, ItemDisplayContext displayContext, Entity entity) {
        updateForTopItem(output, stack, displayContext, entity.level(), entity, entity.getId());
    }

    public void updateForTopItem(ItemStackRenderState output, ItemStack stack, ItemDisplayContext displayContext,
            @Nullable Level level, @Nullable ItemOwner owner, int seed) {
        output.clear();
        if (!stack.isEmpty()) {
            output.displayContext = displayContext;
            appendItemLayers(output, stack, displayContext, level, owner, seed);
        }
    }

    public void appendItemLayers(ItemStackRenderState output, ItemStack stack, ItemDisplayContext displayContext,
            @Nullable Level level, @Nullable ItemOwner owner, int seed) {
        Identifier model = stack.get(DataComponents.ITEM_MODEL);
        if (model == null) return;
        ItemStackRenderState.LayerRenderState layer = output.newLayer();
        if (stack.hasFoil()) layer.setFoilType(ItemStackRenderState.FoilType.STANDARD);
        if (model.equals(SHIELD)) {
            layer.setupSpecialModel(shieldRenderer, null);
        } else {
            layer.setRenderType(ITEM_TYPE);
            layer.prepareQuadList().addAll(generated(sprites.computeIfAbsent(model, id -> {
                int cell = sprites.size();
                float u = (cell % GRID) / (float) GRID;
                float v = (cell / GRID) / (float) GRID;
                return new TextureAtlasSprite(ITEMS_ATLAS, new SpriteContents(Identifier.fromNamespaceAndPath(id.getNamespace(), "item/" + id.getPath())),
                        u, u + 1.0F / GRID, v, v + 1.0F / GRID);
            })));
        }
    }

    /** A 16 x 16 x 1 pixel slab in the middle of the block: front, back, then the top, bottom, left and right edges. */
    private static List<BakedQuad> generated(TextureAtlasSprite sprite) {
        float px = 1.0F / 16.0F, back = 7.5F * px, front = 8.5F * px;
        float edgeU = sprite.getU(px), edgeV = sprite.getV(px);
        return List.of(
                quad(sprite, Direction.SOUTH, 0, 1, front, 0, 0, front, 1, 0, front, 1, 1, front,
                        sprite.getU0(), sprite.getV0(), sprite.getU1(), sprite.getV1()),
                quad(sprite, Direction.NORTH, 1, 1, back, 1, 0, back, 0, 0, back, 0, 1, back,
                        sprite.getU1(), sprite.getV0(), sprite.getU0(), sprite.getV1()),
                quad(sprite, Direction.UP, 0, 1, back, 0, 1, front, 1, 1, front, 1, 1, back,
                        sprite.getU0(), sprite.getV0(), sprite.getU1(), edgeV),
                quad(sprite, Direction.DOWN, 0, 0, front, 0, 0, back, 1, 0, back, 1, 0, front,
                        sprite.getU0(), sprite.getV1() - (edgeV - sprite.getV0()), sprite.getU1(), sprite.getV1()),
                quad(sprite, Direction.WEST, 0, 1, back, 0, 0, back, 0, 0, front, 0, 1, front,
                        sprite.getU0(), sprite.getV0(), edgeU, sprite.getV1()),
                quad(sprite, Direction.EAST, 1, 1, front, 1, 0, front, 1, 0, back, 1, 1, back,
                        sprite.getU1() - (edgeU - sprite.getU0()), sprite.getV0(), sprite.getU1(), sprite.getV1()));
    }

    /** Corners a (top left), b, c, d counter-clockwise; texture from (u0, v0) at a to (u1, v1) at c. */
    private static BakedQuad quad(TextureAtlasSprite sprite, Direction direction, float ax, float ay, float az, float bx,
            float by, float bz, float cx, float cy, float cz, float dx, float dy, float dz, float u0, float v0, float u1, float v1) {
        return new BakedQuad(new Vector3f(ax, ay, az), new Vector3f(bx, by, bz), new Vector3f(cx, cy, cz), new Vector3f(dx, dy, dz),
                UVPair.pack(u0, v0), UVPair.pack(u0, v1), UVPair.pack(u1, v1), UVPair.pack(u1, v0), direction,
                new BakedQuad.MaterialInfo(sprite, -1));
    }
}
