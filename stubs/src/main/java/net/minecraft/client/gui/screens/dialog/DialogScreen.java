// Stand-in for Minecraft's DialogScreen: the screen of a server dialog, laid out as vanilla lays out its body: the
// elements (item rows as ItemDisplayWidget, then the text input as an EditBox) in a column 10 apart, each centred, in a
// scrollable container 20 wider than the column (the column 10 in), centred across the screen, 30 below the 33 high
// header (higher if it would reach the 33 high footer). Escape goes back to the screen it opened over. Plain: no title
// or footer buttons drawn, no scrolling.
package net.minecraft.client.gui.screens.dialog;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ItemDisplayWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.dialog.Dialog;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class DialogScreen<T extends Dialog> extends Screen {
    private static final int HEADER = 33;
    private static final int FOOTER = 33;
    private static final int SPACING = 10;

    private final @Nullable Screen previousScreen;
    private final T dialog;

    public DialogScreen(@Nullable Screen previousScreen, T dialog) {
        super(dialog.title());
        this.previousScreen = previousScreen;
        this.dialog = dialog;
    }

    public @Nullable Screen previousScreen() {
        return previousScreen;
    }

    @Override
    protected void init() {
        int columnWidth = dialog.textInput() ? 200 : 16;
        int columnHeight = Math.max(0, dialog.items().size() * (16 + SPACING) + (dialog.textInput() ? 20 + SPACING : 0) - SPACING);
        int boxHeight = Math.min(columnHeight, height - HEADER - FOOTER);
        int left = (width - columnWidth - 20) / 2;
        int top = Math.min(HEADER + 30, height - FOOTER - boxHeight);
        List<AbstractWidget> column = new ArrayList<>();
        int y = top;
        for (ItemStack item : dialog.items()) {
            column.add(new ItemDisplayWidget(minecraft, left + 10 + (columnWidth - 16) / 2, y, 16, 16, item.getHoverName(), item, true, true));
            y += 16 + SPACING;
        }
        if (dialog.textInput()) column.add(new EditBox(font, left + 10, y, 200, 20, Component.empty()));
        addRenderableWidget(new Body(left, top, columnWidth + 20, boxHeight, column));
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(previousScreen);
    }

    /** Vanilla's ScrollableLayout container: the body's widgets are its children. */
    private static final class Body extends AbstractContainerEventHandler implements Renderable {
        private final int x;
        private final int y;
        private final int width;
        private final int height;
        private final List<AbstractWidget> widgets;

        Body(int x, int y, int width, int height, List<AbstractWidget> widgets) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.widgets = widgets;
        }

        @Override
        public List<? extends GuiEventListener> children() {
            return widgets;
        }

        @Override
        public boolean isMouseOver(double mouseX, double mouseY) {
            return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        }

        @Override
        public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            for (AbstractWidget widget : widgets) widget.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }
    }
}
