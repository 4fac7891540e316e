// Stand-in for Minecraft's AdvancementsScreen: the 252x140 advancement window centred on the screen, its tabs, the
// selected tab's tree inside (234x113 at 9,18) and the hovered advancement's tooltip; it follows the client's
// advancements as their listener. Written as vanilla's, with each constant and call the mod's mixins name.
package net.minecraft.client.gui.screens.advancements;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementNode;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientAdvancements;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * Unlike Minecraft's screen, this stub has no key or drag handling of its own, so the advancements
 * key does not close it and only the wheel moves the tree.
 */
public class AdvancementsScreen extends Screen implements ClientAdvancements.Listener {
    private static final Identifier WINDOW_LOCATION = Identifier.withDefaultNamespace("textures/gui/advancements/window.png");
    private static final Component VERY_SAD_LABEL = Component.translatable("advancements.sad_label");
    private static final Component NO_ADVANCEMENTS_LABEL = Component.translatable("advancements.empty");
    private static final Component TITLE = Component.translatable("gui.advancements");
    private final ClientAdvancements advancements;
    private final Map<AdvancementHolder, AdvancementTab> tabs = new LinkedHashMap<>();
    private @Nullable AdvancementTab selectedTab;

    public AdvancementsScreen(ClientAdvancements advancements) {
        super(TITLE);
        this.advancements = advancements;
    }

    @Override
    protected void init() {
        tabs.clear();
        selectedTab = null;
        advancements.setListener(this);
        if (selectedTab == null && !tabs.isEmpty()) {
            advancements.setSelectedTab(tabs.values().iterator().next().getRootNode().holder(), true);
        } else {
            advancements.setSelectedTab(selectedTab == null ? null : selectedTab.getRootNode().holder(), true);
        }
    }

    @Override
    public void removed() {
        // Minecraft also sends the server a seen-advancements packet saying the screen closed;
        // this stub only drops the listener.
        advancements.setListener(null);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (event.button() == 0) {
            int xo = (width - 252) / 2;
            int yo = (height - 140) / 2;
            for (AdvancementTab tab : tabs.values()) {
                if (tab.isMouseOver(xo, yo, event.x(), event.y())) {
                    advancements.setSelectedTab(tab.getRootNode().holder(), true);
                    break;
                }
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        int xo = (width - 252) / 2;
        int yo = (height - 140) / 2;
        extractInside(graphics, xo, yo);
        extractWindow(graphics, xo, yo, mouseX, mouseY);
        extractTooltips(graphics, mouseX, mouseY, xo, yo);
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        if (selectedTab == null) return false;
        selectedTab.scroll(scrollX * 16.0, scrollY * 16.0);
        return true;
    }

    private void extractInside(GuiGraphicsExtractor graphics, int xo, int yo) {
        AdvancementTab tab = selectedTab;
        if (tab == null) {
            graphics.fill(xo + 9, yo + 18, xo + 9 + 234, yo + 18 + 113, -16777216);
            int midX = xo + 9 + 117;
            graphics.centeredText(font, NO_ADVANCEMENTS_LABEL, midX, yo + 18 + 56 - 9 / 2, -1);
            graphics.centeredText(font, VERY_SAD_LABEL, midX, yo + 18 + 113 - 9, -1);
        } else {
            tab.extractContents(graphics, xo + 9, yo + 18);
        }
    }

    public void extractWindow(GuiGraphicsExtractor graphics, int xo, int yo, int mouseX, int mouseY) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, WINDOW_LOCATION, xo, yo, 0.0F, 0.0F, 252, 140, 256, 256);
        if (tabs.size() > 1) {
            for (AdvancementTab tab : tabs.values()) tab.extractTab(graphics, xo, yo, mouseX, mouseY, tab == selectedTab);
            for (AdvancementTab tab : tabs.values()) tab.extractIcon(graphics, xo, yo);
        }
        graphics.text(font, selectedTab != null ? selectedTab.getTitle() : TITLE, xo + 8, yo + 6, -12566464, false);
    }

    private void extractTooltips(GuiGraphicsExtractor graphics, int mouseX, int mouseY, int xo, int yo) {
        // Minecraft also gives a hovered tab a tooltip with its title when there are several tabs;
        // this stub shows none for tabs.
        if (selectedTab == null) return;
        graphics.pose().pushMatrix();
        graphics.pose().translate(xo + 9, yo + 18);
        selectedTab.extractTooltips(graphics, mouseX - xo - 9, mouseY - yo - 18, xo, yo);
        graphics.pose().popMatrix();
    }

    @Override
    public void onAddAdvancementRoot(AdvancementNode root) {
        AdvancementTab tab = AdvancementTab.create(minecraft, this, tabs.size(), root);
        if (tab != null) tabs.put(root.holder(), tab);
    }

    @Override
    public void onAddAdvancementTask(AdvancementNode task) {
        AdvancementTab tab = tabs.get(task.root().holder());
        if (tab != null) tab.addAdvancement(task);
    }

    @Override
    public void onUpdateAdvancementProgress(AdvancementNode node, AdvancementProgress progress) {
        AdvancementTab tab = tabs.get(node.root().holder());
        AdvancementWidget widget = tab == null ? null : tab.getWidget(node.holder());
        if (widget != null) widget.setProgress(progress);
    }

    @Override
    public void onSelectedTabChanged(@Nullable AdvancementHolder holder) {
        selectedTab = tabs.get(holder);
    }
}
