// Stand-in for Minecraft's ItemInHandRenderer: the first-person hands: the item in each hand resolved for its
// first-person context and submitted at its side of the view (no arms, swing or equip animation are stood in).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Draws the main-hand item always at the right and the off-hand item at the left, and ignores
 * frameInterp. The game instead places each hand by the player's main arm, so a left-handed player
 * sees the two swapped there.
 */
public class ItemInHandRenderer {
    private final ItemStackRenderState itemRenderState = new ItemStackRenderState();

    public void renderHandsWithItems(float frameInterp, PoseStack poseStack, SubmitNodeCollector collector,
            LocalPlayer player, int lightCoords) {
        renderArmWithItem(player, InteractionHand.MAIN_HAND, player.getItemInHand(InteractionHand.MAIN_HAND), poseStack, collector, lightCoords);
        renderArmWithItem(player, InteractionHand.OFF_HAND, player.getItemInHand(InteractionHand.OFF_HAND), poseStack, collector, lightCoords);
    }

    private void renderArmWithItem(LocalPlayer player, InteractionHand hand, ItemStack stack, PoseStack poseStack,
            SubmitNodeCollector collector, int lightCoords) {
        if (stack.isEmpty()) return;
        boolean right = hand == InteractionHand.MAIN_HAND;
        poseStack.pushPose();
        poseStack.translate(right ? 0.56F : -0.56F, -0.52F, -0.72F);
        ItemDisplayContext context = right ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND : ItemDisplayContext.FIRST_PERSON_LEFT_HAND;
        Minecraft.getInstance().getItemModelResolver().updateForLiving(itemRenderState, stack, context, player);
        itemRenderState.submit(poseStack, collector, lightCoords, OverlayTexture.NO_OVERLAY, 0);
        poseStack.popPose();
    }
}
