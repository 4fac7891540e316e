/*
 * Draws a container's items as a grid of 18-pixel slots, nine per row, over a tinted frame sprite.
 * When the contents are locked, the shared mouse coordinates in ContainerPreview select the slot
 * under the cursor. Drawing runs in this order: frame, back highlight, items, front highlight,
 * then the hovered item's own tooltip.
 */
package lgf.mods.ss1.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.gui.screens.inventory.tooltip.DefaultTooltipPositioner;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;
import net.minecraft.world.item.ItemStack;

/** Le rendu, et rien d'autre : la grille, les items et l'info-bulle de l'item visé. */
final class ContainerPreviewTooltip implements ClientTooltipComponent {
  private static final int COLUMNS = 9;
  private static final int SLOT = 18;
  private static final int BORDER = 7;
  private static final int GAP_BELOW = 2;
  private static final Identifier FRAME =
      Identifier.fromNamespaceAndPath("lgf-ss1", "container_preview");
  private static final Identifier HIGHLIGHT_BACK =
      Identifier.withDefaultNamespace("container/slot_highlight_back");
  private static final Identifier HIGHLIGHT_FRONT =
      Identifier.withDefaultNamespace("container/slot_highlight_front");

  private final ContainerPreview.Contents contents;
  private final int rows;

  ContainerPreviewTooltip(ContainerPreview.Contents contents) {
    this.contents = contents;
    // Ceiling division with a floor of one row, so 0 items gives 1 row and 10 items gives (10 + 8)
    // / 9 = 2 rows.
    this.rows = Math.max(1, (contents.items().size() + COLUMNS - 1) / COLUMNS);
  }

  @Override
  public int getHeight(Font font) {
    // The gap is counted in the height but never drawn, which leaves space below the frame.
    return frameHeight() + GAP_BELOW;
  }

  @Override
  public int getWidth(Font font) {
    // Fixed at 7 * 2 + 9 * 18 = 176 pixels, whatever the item count.
    return BORDER * 2 + COLUMNS * SLOT;
  }

  private int frameHeight() {
    return BORDER * 2 + rows * SLOT;
  }

  @Override
  public void extractImage(
      Font font, int x, int y, int w, int h, GuiGraphicsExtractor graphics) {
    // ORing in 0xFF000000 forces full alpha onto the colour from contents.
    graphics.blitSprite(
        RenderPipelines.GUI_TEXTURED, FRAME, x, y, getWidth(font), frameHeight(),
        0xFF000000 | contents.color());

    List<ItemStack> items = contents.items();
    // Without a lock there is no hover, and so no highlight or item tooltip.
    int hovered = contents.locked() ? hoveredSlot(x, y) : -1;
    if (hovered >= 0) {
      // The 24-pixel highlight is shifted 4 pixels up and left so it surrounds the 16-pixel item
      // drawn at offset 1 inside its slot.
      graphics.blitSprite(RenderPipelines.GUI_TEXTURED, HIGHLIGHT_BACK,
          itemX(x, hovered) - 4, itemY(y, hovered) - 4, 24, 24);
    }
    for (int i = 0; i < items.size(); i++) {
      ItemStack item = items.get(i);
      if (item.isEmpty()) {
        continue;
      }
      graphics.item(item, itemX(x, i), itemY(y, i));
      graphics.itemDecorations(font, item, itemX(x, i), itemY(y, i));
    }
    if (hovered < 0) {
      return;
    }
    // Au-dessus des items : on voit lequel est visé.
    graphics.blitSprite(RenderPipelines.GUI_TEXTURED, HIGHLIGHT_FRONT,
        itemX(x, hovered) - 4, itemY(y, hovered) - 4, 24, 24);
    // A hovered empty slot keeps its highlight but gets no tooltip.
    ItemStack item = items.get(hovered);
    if (!item.isEmpty()) {
      itemTooltip(font, graphics, item);
    }
  }

  private static int itemX(int x, int index) {
    // Index 10 gives column 1 and row 1, so x + 7 + 18 + 1.
    return x + BORDER + (index % COLUMNS) * SLOT + 1;
  }

  private static int itemY(int y, int index) {
    return y + BORDER + (index / COLUMNS) * SLOT + 1;
  }

  private int hoveredSlot(int x, int y) {
    int dx = ContainerPreview.mouseX - (x + BORDER);
    int dy = ContainerPreview.mouseY - (y + BORDER);
    // This check comes before the division because integer division truncates toward zero, so -5 /
    // 18 would otherwise land in column 0.
    if (dx < 0 || dy < 0) {
      return -1;
    }
    int column = dx / SLOT;
    int row = dy / SLOT;
    if (column >= COLUMNS || row >= rows) {
      return -1;
    }
    int index = row * COLUMNS + column;
    // Cells past the last item in a partly filled final row count as no slot.
    return index < contents.items().size() ? index : -1;
  }

  /** L'info-bulle de l'item visé, dessinée sur une strate au-dessus de l'aperçu. */
  private static void itemTooltip(Font font, GuiGraphicsExtractor graphics, ItemStack item) {
    List<ClientTooltipComponent> lines =
        Screen.getTooltipFromItem(Minecraft.getInstance(), item).stream()
            .map(Component::getVisualOrderText)
            .map(ClientTooltipComponent::create)
            .collect(Util.<ClientTooltipComponent>toMutableList());
    item.getTooltipImage()
        .ifPresent(image -> lines.add(lines.isEmpty() ? 0 : 1, ClientTooltipComponent.create(image)));
    // The new stratum keeps this tooltip above the preview's items.
    graphics.nextStratum();
    graphics.tooltip(
        font, lines,
        ContainerPreview.mouseX, ContainerPreview.mouseY,
        DefaultTooltipPositioner.INSTANCE,
        item.get(DataComponents.TOOLTIP_STYLE));
  }
}
