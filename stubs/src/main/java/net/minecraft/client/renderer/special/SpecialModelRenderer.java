// Stand-in for Minecraft's SpecialModelRenderer: an item drawn by code rather than from quads (the shield, ...).
package net.minecraft.client.renderer.special;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemDisplayContext;

import org.jspecify.annotations.Nullable;

public interface SpecialModelRenderer<T> {
    void submit(@Nullable T argument, ItemDisplayContext displayContext, PoseStack poseStack, SubmitNodeCollector collector,
            int lightCoords, int overlayCoords, boolean hasFoil, int outlineColor);
}
