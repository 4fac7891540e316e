// Stand-in for Minecraft's ModelPart: a posed (and scaled) part of an entity model: boxes (in pixels, 16 to a block)
// and child parts, drawn as quads through a pose stack. Texture offsets are not stood in: each face spans the whole
// texture.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.Direction;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * Unlike Minecraft's ModelPart, this stub keeps no skipDraw flag, so a visible part always draws
 * its boxes, and its boxes have no inflation, mirroring or hidden faces: each draws all six.
 */
public final class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public float xScale = 1.0F;
    public float yScale = 1.0F;
    public float zScale = 1.0F;
    public boolean visible = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    /** The host's side: a part with one box, at rest at the pose. */
    public static ModelPart box(PartPose pose, float minX, float minY, float minZ, float sizeX, float sizeY, float sizeZ) {
        ModelPart part = new ModelPart(List.of(new Cube(minX, minY, minZ, sizeX, sizeY, sizeZ)), new LinkedHashMap<>());
        part.setInitialPose(pose);
        return part;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        // A missing name throws IllegalArgumentException in this stub; Minecraft's ModelPart
        // throws NoSuchElementException.
        if (child == null) throw new IllegalArgumentException("No child with name: " + name);
        return child;
    }

    public void setInitialPose(PartPose pose) {
        initialPose = pose;
        loadPose(pose);
    }

    public void loadPose(PartPose pose) {
        x = pose.x();
        y = pose.y();
        z = pose.z();
        xRot = pose.xRot();
        yRot = pose.yRot();
        zRot = pose.zRot();
        xScale = pose.xScale();
        yScale = pose.yScale();
        zScale = pose.zScale();
    }

    public void resetPose() {
        loadPose(initialPose);
    }

    /** This part and every part under it. */
    public List<ModelPart> getAllParts() {
        List<ModelPart> all = new ArrayList<>();
        all.add(this);
        for (ModelPart child : children.values()) all.addAll(child.getAllParts());
        return all;
    }

    public void translateAndRotate(PoseStack poseStack) {
        poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        if (xRot != 0.0F || yRot != 0.0F || zRot != 0.0F) poseStack.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        if (xScale != 1.0F || yScale != 1.0F || zScale != 1.0F) poseStack.scale(xScale, yScale, zScale);
    }

    public void render(PoseStack poseStack, VertexConsumer buffer, int lightCoords, int overlayCoords, int color) {
        if (!visible) return;
        poseStack.pushPose();
        translateAndRotate(poseStack);
        for (Cube cube : cubes) cube.compile(poseStack.last(), buffer, lightCoords, overlayCoords, color);
        for (ModelPart child : children.values()) child.render(poseStack, buffer, lightCoords, overlayCoords, color);
        poseStack.popPose();
    }

    /** Each corner of each visible box, under the pose and the parts' own. */
    public void getExtentsForGui(PoseStack poseStack, Consumer<Vector3fc> output) {
        if (!visible) return;
        poseStack.pushPose();
        translateAndRotate(poseStack);
        for (Cube cube : cubes) {
            for (float[] corner : cube.corners()) {
                output.accept(poseStack.last().pose().transformPosition(corner[0] / 16.0F, corner[1] / 16.0F, corner[2] / 16.0F, new Vector3f()));
            }
        }
        for (ModelPart child : children.values()) child.getExtentsForGui(poseStack, output);
        poseStack.popPose();
    }

    /** A box from its least corner, by its size along x, y and z. */
    public record Cube(float minX, float minY, float minZ, float sizeX, float sizeY, float sizeZ) {
        float[][] corners() {
            float maxX = minX + sizeX, maxY = minY + sizeY, maxZ = minZ + sizeZ;
            return new float[][]{{minX, minY, minZ}, {maxX, minY, minZ}, {maxX, maxY, minZ}, {minX, maxY, minZ},
                    {minX, minY, maxZ}, {maxX, minY, maxZ}, {maxX, maxY, maxZ}, {minX, maxY, maxZ}};
        }

        /** Six faces, four corners each, counter-clockwise seen from outside. */
        void compile(PoseStack.Pose pose, VertexConsumer buffer, int lightCoords, int overlayCoords, int color) {
            float[][] c = corners();
            int[][] faces = {{4, 5, 6, 7}, {1, 0, 3, 2}, {0, 4, 7, 3}, {5, 1, 2, 6}, {3, 7, 6, 2}, {0, 1, 5, 4}};
            Direction[] facing = {Direction.SOUTH, Direction.NORTH, Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP};
            float[][] uvs = {{0, 1}, {1, 1}, {1, 0}, {0, 0}};
            for (int f = 0; f < 6; f++) {
                Vector3f normal = pose.transformNormal(facing[f].getStepX(), facing[f].getStepY(), facing[f].getStepZ(), new Vector3f());
                for (int v = 0; v < 4; v++) {
                    float[] corner = c[faces[f][v]];
                    Vector3f at = pose.pose().transformPosition(corner[0] / 16.0F, corner[1] / 16.0F, corner[2] / 16.0F, new Vector3f());
                    buffer.addVertex(at.x(), at.y(), at.z(), color, uvs[v][0], uvs[v][1], overlayCoords, lightCoords,
                            normal.x(), normal.y(), normal.z());
                }
            }
        }
    }
}
