// Stand-in for Minecraft's GuiGraphicsExtractor: records each GUI draw call (see standin.Recorded); nothing is drawn.
// Kinds: "text" (the string; x, y, colour), "fill" (#AARRGGBB; x0, y0, x1, y1), "tooltip" (a line; x, y), "sprite"
// (the sprite id; x, y, width, height, colour), "blit" (the texture; x, y, width, height, colour), "item" (the item
// id; x, y, count). Positions go through the pose (translations and scales). Draws wholly outside the current scissor
// area would not show, so they are not recorded. Tooltips are drawn where they are set, each part in turn (text
// lines, then images).
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.client.gui.screens.inventory.tooltip.DefaultTooltipPositioner;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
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
    /** Scissor areas as {x0, y0, x1, y1}, innermost first. */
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

    public void centeredText(Font font, String text, int x, int y, int color) {
        int left = x - font.width(text) / 2;
        record("text", text, left, y, left + font.width(text), y + font.lineHeight, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        centeredText(font, text.getString(), x, y, color);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        record("text", text.getString(), x, y, x + font.width(text), y + font.lineHeight, color);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        String string = Font.string(text);
        record("text", string, x, y, x + font.width(string), y + font.lineHeight, color);
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        Vector2f from = at(x0, y0);
        Vector2f to = at(x1, y1);
        if (shows(from, to)) Recorded.add("fill", String.format("#%08X", color), from.x, from.y, to.x, to.y);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        blitSprite(pipeline, sprite, x, y, width, height, -1);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, int color) {
        recordArea("sprite", sprite.toString(), x, y, width, height, color);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight, int color) {
        recordArea("blit", texture.toString(), x, y, width, height, color);
    }

    public void item(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) recordArea("item", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(), x, y, 16, 16, stack.getCount());
    }

    /** An item drawn as a picture (no entity behind it): the same here. */
    public void fakeItem(ItemStack stack, int x, int y) {
        item(stack, x, y);
    }

    /** The count in the corner when it is not 1. */
    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.isEmpty() || stack.getCount() == 1) return;
        String count = String.valueOf(stack.getCount());
        text(font, Component.literal(count), x + 19 - 2 - font.width(count), y + 6 + 3, -1, true);
    }

    /** Later draws show only inside this area (and inside the enclosing one). */
    public void enableScissor(int x0, int y0, int x1, int y1) {
        int[] outer = scissors.peek();
        scissors.push(outer == null ? new int[]{x0, y0, x1, y1} : new int[]{
                Math.max(x0, outer[0]), Math.max(y0, outer[1]), Math.min(x1, outer[2]), Math.min(y1, outer[3])});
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

    private Vector2f at(float x, float y) {
        return pose.transformPosition(x, y, new Vector2f());
    }

    private void record(String kind, String name, int x0, int y0, int x1, int y1, int color) {
        Vector2f from = at(x0, y0);
        if (shows(from, at(x1, y1))) Recorded.add(kind, name, from.x, from.y, color);
    }

    private void recordArea(String kind, String name, int x, int y, int width, int height, int value) {
        Vector2f from = at(x, y);
        Vector2f to = at(x + width, y + height);
        if (shows(from, to)) Recorded.add(kind, name, from.x, from.y, to.x - from.x, to.y - from.y, value);
    }

    private boolean shows(Vector2f from, Vector2f to) {
        int[] area = scissors.peek();
        return area == null || from.x < area[2] && to.x > area[0] && from.y < area[3] && to.y > area[1];
    }
}
