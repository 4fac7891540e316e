// Stand-in for Minecraft's Screen: a titled GUI screen that the stand-in client opens, ticks, draws and feeds keys
// and mouse input (Escape closes it); its widgets are its children (input) and renderables (drawn each frame). Laying it
// out fires Fabric API's ScreenEvents.AFTER_INIT.
package net.minecraft.client.gui.screens;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.lwjgl.glfw.GLFW;

public abstract class Screen extends AbstractContainerEventHandler implements Renderable {
    protected final Component title;
    private final List<GuiEventListener> children = new ArrayList<>();
    public final List<Renderable> renderables = new ArrayList<>();
    protected final Minecraft minecraft;
    protected final Font font;
    public int width;
    public int height;

    protected Screen(Component title) {
        this.title = title;
        this.minecraft = Minecraft.getInstance();
        this.font = minecraft.font;
    }

    public Component getTitle() {
        return title;
    }

    /** The host's side: the screen is (re)laid out at the GUI's size; Fabric's AFTER_INIT follows. */
    public final void init(int width, int height) {
        this.width = width;
        this.height = height;
        ScreenEvents.clear(this);
        clearWidgets();
        setFocused(null);
        init();
        ScreenEvents.AFTER_INIT.invoker().afterInit(minecraft, this, width, height);
    }

    protected void init() {}

    /** Called when the screen becomes the open one, before it is laid out. */
    public void added() {}

    public void tick() {}

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : renderables) renderable.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    /** Escape closes the screen; other keys go to the focused child. */
    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
            onClose();
            return true;
        }
        return super.keyPressed(event);
    }

    public void onClose() {
        minecraft.gui.setScreen(null);
    }

    public void removed() {}

    @Override
    public List<? extends GuiEventListener> children() {
        return children;
    }

    protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return addWidget(widget);
    }

    protected <T extends GuiEventListener> T addWidget(T listener) {
        children.add(listener);
        return listener;
    }

    /** Fabric API's side (Screens.getWidgets): the widgets drawn; one added is drawn and takes input. */
    public List<AbstractWidget> widgets() {
        return new AbstractList<>() {
            @Override
            public AbstractWidget get(int index) {
                return renderables.stream().filter(AbstractWidget.class::isInstance).map(AbstractWidget.class::cast).toList().get(index);
            }

            @Override
            public int size() {
                return (int) renderables.stream().filter(AbstractWidget.class::isInstance).count();
            }

            @Override
            public void add(int index, AbstractWidget widget) {
                addRenderableWidget(widget);
            }
        };
    }

    public static List<Component> getTooltipFromItem(Minecraft minecraft, ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.of(minecraft.level), minecraft.player,
                minecraft.options.advancedItemTooltips ? TooltipFlag.ADVANCED : TooltipFlag.NORMAL);
    }

    protected void clearWidgets() {
        renderables.clear();
        children.clear();
    }
}
