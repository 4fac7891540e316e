// Stand-in for Minecraft's ModelFeatureRenderer: only its crumbling overlay (a block's crack on a model), which
// model submits carry.
package net.minecraft.client.renderer.feature;

import com.mojang.blaze3d.vertex.PoseStack;

public class ModelFeatureRenderer {
    public record CrumblingOverlay(int progress, PoseStack.Pose cameraPose) {}
}
