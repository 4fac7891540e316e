// Stand-in for Minecraft's GuiGraphicsExtractor: records each GUI draw call (see standin.Recorded) at its place on
// the screen, the pose's translation applied; nothing is drawn. The scissor area only answers hover tests.
//   text     the string; x, y, colour              fill   #AARRGGBB; x0, y0, x1, y1, colour
//   sprite   the sprite id; x, y, w, h, colour     blit   the texture id; x, y, w, h, u, v
//   tooltip  a line; x, y                          item   the item id; x, y, 16, 16, count
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.client.gui.screens.inventory.tooltip.DefaultTooltipPositioner;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;
import org.joml.Vector2ic;
import org.jspecify.annotations.Nullable;

import standin.Recorded;

public class GuiGraphicsExtractor {
    private final int width;
    private final int height;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    /** Scissor areas as {x0, y0, x1, y1} on the screen, innermost first. */
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    /** Later draws go over the earlier ones (nothing is drawn here, so there is nothing to order). */
    public void nextStratum() {}

    /** A point on the screen: (x, y) placed through the pose. */
    private double[] at(int x, int y) {
        Vector2f point = pose.transformPosition(x, y, new Vector2f());
        return new double[]{point.x, point.y};
    }

    private static void record(String kind, String name, double[] place, double... rest) {
        double[] values = Arrays.copyOf(place, place.length + rest.length);
        System.arraycopy(rest, 0, values, place.length, rest.length);
        Recorded.add(kind, name, values);
    }

    private double[] corners(int x0, int y0, int x1, int y1) {
        double[] from = at(x0, y0);
        double[] to = at(x1, y1);
        return new double[]{from[0], from[1], to[0], to[1]};
    }

    private void text(Font font, String text, int x, int y, int color) {
        record("text", text, at(x, y), color);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        text(font, text, x, y, color);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        centeredText(font, text.getString(), x, y, color);
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color) {
        text(font, Font.string(text), x, y, color);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        text(font, Font.string(text), x, y, color);
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        record("fill", String.format("#%08X", color), corners(x0, y0, x1, y1), color);
    }

    public void fill(RenderPipeline pipeline, int x0, int y0, int x1, int y1, int color) {
        fill(x0, y0, x1, y1, color);
    }

    /** A one-pixel frame inside the rectangle. */
    public void outline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public void horizontalLine(int x0, int x1, int y, int color) {
        if (x1 < x0) {
            int swap = x0;
            x0 = x1;
            x1 = swap;
        }
        fill(x0, y, x1 + 1, y + 1, color);
    }

    public void verticalLine(int x, int y0, int y1, int color) {
        if (y1 < y0) {
            int swap = y0;
            y0 = y1;
            y1 = swap;
        }
        fill(x, y0 + 1, x + 1, y1, color);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int w, int h, int textureWidth, int textureHeight) {
        record("blit", texture.toString(), at(x, y), w, h, u, v);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int w, int h, int textureWidth, int textureHeight, int color) {
        record("blit", texture.toString(), at(x, y), w, h, u, v, color);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int w, int h) {
        blitSprite(pipeline, sprite, x, y, w, h, -1);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int w, int h, int color) {
        record("sprite", sprite.toString(), at(x, y), w, h, color);
    }

    public void item(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) record("item", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(), at(x, y), 16, 16, stack.getCount());
    }

    /** An item drawn as a picture (no entity behind it): the same here. */
    public void fakeItem(ItemStack stack, int x, int y) {
        item(stack, x, y);
    }

    /** The count in the corner when it is not 1, then the cooldown veil. */
    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        if (stack.getCount() != 1) {
            String count = String.valueOf(stack.getCount());
            text(font, Component.literal(count), x + 19 - 2 - font.width(count), y + 6 + 3, -1, true);
        }
        itemCooldown(stack, x, y);
    }

    /** The local player's cooldown on the stack's group: a veil over the cell, as tall as the share left. */
    private void itemCooldown(ItemStack stack, int x, int y) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        float cooldown = player == null ? 0.0F
                : player.getCooldowns().getCooldownPercent(stack, minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(true));
        if (cooldown > 0.0F) {
            int top = y + Mth.floor(16.0F * (1.0F - cooldown));
            int bottom = top + Mth.ceil(16.0F * cooldown);
            fill(RenderPipelines.GUI, x, top, x + 16, bottom, Integer.MAX_VALUE);
        }
    }

    /** Later draws show only inside this area (and inside the enclosing one). */
    public void enableScissor(int x0, int y0, int x1, int y1) {
        double[] box = corners(x0, y0, x1, y1);
        int[] outer = scissors.peek();
        int[] area = {(int) box[0], (int) box[1], (int) box[2], (int) box[3]};
        scissors.push(outer == null ? area : new int[]{
                Math.max(area[0], outer[0]), Math.max(area[1], outer[1]), Math.min(area[2], outer[2]), Math.min(area[3], outer[3])});
    }

    public void disableScissor() {
        scissors.pop();
    }

    public boolean containsPointInScissor(int x, int y) {
        int[] area = scissors.peek();
        return area == null || x >= area[0] && x < area[2] && y >= area[1] && y < area[3];
    }

    /** The tooltip drawn over the frame: each line recorded as kind "tooltip". */
    public void setTooltipForNextFrame(Font font, List<FormattedCharSequence> lines, int x, int y) {
        for (FormattedCharSequence line : lines) Recorded.add("tooltip", Font.string(line), x, y);
    }

    /** An item's tooltip: its lines, and its image after the first line. */
    public void setTooltipForNextFrame(Font font, List<Component> lines, Optional<TooltipComponent> image, int x, int y, @Nullable Identifier style) {
        List<ClientTooltipComponent> components = lines.stream().map(Component::getVisualOrderText).map(ClientTooltipComponent::create)
                .collect(Util.toMutableList());
        image.ifPresent(data -> components.add(components.isEmpty() ? 0 : 1, ClientTooltipComponent.create(data)));
        tooltip(font, components, x, y, DefaultTooltipPositioner.INSTANCE, style);
    }

    /** The parts stacked from the positioner's corner: the first line 2 pixels apart from the rest. */
    public void tooltip(Font font, List<ClientTooltipComponent> components, int x, int y, ClientTooltipPositioner positioner, @Nullable Identifier style) {
        if (components.isEmpty()) return;
        int tooltipWidth = 0;
        int tooltipHeight = components.size() == 1 ? -2 : 0;
        for (ClientTooltipComponent component : components) {
            tooltipWidth = Math.max(tooltipWidth, component.getWidth(font));
            tooltipHeight += component.getHeight(font);
        }
        Vector2ic corner = positioner.positionTooltip(width, height, x, y, tooltipWidth, tooltipHeight);
        int top = corner.y();
        for (int i = 0; i < components.size(); i++) {
            components.get(i).extractText(this, font, corner.x(), top);
            top += components.get(i).getHeight(font) + (i == 0 ? 2 : 0);
        }
        top = corner.y();
        for (int i = 0; i < components.size(); i++) {
            components.get(i).extractImage(font, corner.x(), top, tooltipWidth, tooltipHeight, this);
            top += components.get(i).getHeight(font) + (i == 0 ? 2 : 0);
        }
    }
}
