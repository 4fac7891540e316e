// Stand-in for Minecraft's AbstractButton: a widget pressed by a click; it draws its contents (the default button
// sprite, highlighted when hovered or as its override says).
package net.minecraft.client.gui.components;

import java.util.function.BooleanSupplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public abstract class AbstractButton extends AbstractWidget {
    protected static final WidgetSprites SPRITES = new WidgetSprites(Identifier.withDefaultNamespace("widget/button"),
            Identifier.withDefaultNamespace("widget/button_disabled"), Identifier.withDefaultNamespace("widget/button_highlighted"));
    private @Nullable BooleanSupplier overrideRenderHighlightedSprite;

    public AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress(InputWithModifiers input);

    /**
     * Unlike vanilla's AbstractButton, this stub adds no key handling, so Enter or Space on a
     * focused, active button does not call onPress; only a click does.
     */
    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        onPress(event);
    }

    @Override
    protected final void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractContents(graphics, mouseX, mouseY, partialTick);
    }

    protected abstract void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick);

    public void setOverrideRenderHighlightedSprite(BooleanSupplier override) {
        overrideRenderHighlightedSprite = override;
    }

    protected void extractDefaultSprite(GuiGraphicsExtractor graphics) {
        boolean highlighted = overrideRenderHighlightedSprite != null ? overrideRenderHighlightedSprite.getAsBoolean() : isHoveredOrFocused();
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, SPRITES.get(active, highlighted), getX(), getY(), width, height);
    }
}
