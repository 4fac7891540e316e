package lgf.mods.ss1.client;


import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

/**
 * The spell showcase: a one-row chest menu shown as an enlarged spell hotbar, with labels for the
 * slot groups and the spells' tooltips on hover. It is read-only: clicks, drags and scrolls do
 * nothing.
 */
public final class CubeSpellShowcase extends AbstractContainerScreen<ChestMenu> {

	/** The title key the screen answers to. */
	private static final String KEY = "ss1.cube.spell_showcase";
	/** The bar's scale when the window is wide enough. */
	private static final int SCALE = 2;
	/** The room needed on each side of the scaled bar. */
	private static final int MARGIN = 16;
	/**
	 * Colours and labels are drawn as literal text.
	 */
	private static final int TITLE_COLOR = 0xFFC77DFF;
	private static final int LABEL_COLOR = 0xFFA8A8A8;
	private static final int HINT_COLOR = 0xFF707070;
	private static final String CONTROL = "Contrôle";
	private static final String ULTIMATE = "Ultime";
	private static final String CARE = "Soins";
	private static final String HINT = "Survolez un sort pour lire ses effets";

	/** Layout from {@link #init}, read by rendering and hovering alike. */
	private int scale;
	/**
	 * Top-left corner of the scaled bar, in screen pixels.
	 */
	private int barX;
	private int barY;

	private CubeSpellShowcase(ChestMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
	}

	/** Whether a menu opened with this type and title is ours (one-row chest, our title key). */
	public static boolean matches(MenuType<?> type, Component title) {
		// Both the one-row chest type and a translatable title with this exact key are needed. Any
		// other title content never matches.
		return type == MenuType.GENERIC_9x1
				&& title.getContents() instanceof TranslatableContents contents
				&& KEY.equals(contents.getKey());
	}

	/** A factory for the screen registration. */
	public static CubeSpellShowcase create(int containerId, Inventory inventory, Component title) {
		return new CubeSpellShowcase(ChestMenu.oneRow(containerId, inventory), inventory, title);
	}

	@Override
	protected void init() {
		super.init();
		// Scaled down when the window is too narrow for the enlarged bar and its margins.
		scale = this.width >= CubeSpellBar.BAR_WIDTH * SCALE + 2 * MARGIN ? SCALE : 1;
		// Centred on screen at the chosen scale.
		barX = (this.width - CubeSpellBar.BAR_WIDTH * scale) / 2;
		barY = (this.height - CubeSpellBar.BAR_HEIGHT * scale) / 2;
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		int hovered = hovered(mouseX, mouseY);
		int centerX = this.width / 2;
		graphics.centeredText(this.font, this.title, centerX, barY - 12 - this.font.lineHeight, TITLE_COLOR);

		// Everything until popMatrix is in unscaled bar units, with the origin at the bar's
		// corner.
		graphics.pose().pushMatrix();
		graphics.pose().translate(barX, barY);
		graphics.pose().scale(scale, scale);
		// The diamond bar when the pack provides it, the vanilla bar otherwise.
		boolean diamonds = CubeSpellBar.packHasDiamonds();
		if (diamonds) {
			graphics.blitSprite(RenderPipelines.GUI_TEXTURED, CubeSpellBar.DIAMOND_BAR, 0, 0,
					CubeSpellBar.BAR_WIDTH, CubeSpellBar.BAR_HEIGHT);
		} else {
			// The vanilla bar is inset by BAR_RAISE at the top and bottom.
			graphics.blitSprite(RenderPipelines.GUI_TEXTURED, CubeSpellBar.VANILLA_BAR,
					0, CubeSpellBar.BAR_RAISE, CubeSpellBar.BAR_WIDTH, CubeSpellBar.BAR_HEIGHT - 2 * CubeSpellBar.BAR_RAISE);
		}
		if (hovered >= 0) {
			// Slot centres sit 20 units apart from 11: slot 0 is at 11, slot 8 at 171.
			int cx = 11 + 20 * hovered;
			int cy = CubeSpellBar.BAR_HEIGHT / 2;
			if (diamonds) {
				int size = CubeSpellBar.SELECTION_SIZE[CubeSpellBar.tier(hovered)];
				graphics.blitSprite(RenderPipelines.GUI_TEXTURED, CubeSpellBar.SELECTION[CubeSpellBar.tier(hovered)], cx - size / 2, cy - size / 2, size, size);
			} else {
				graphics.blitSprite(RenderPipelines.GUI_TEXTURED, CubeSpellBar.VANILLA_SELECTION, cx - 12, cy - 12, 24, 23);
			}
		}
		for (int slot = 0; slot < 9; slot++) {
			ItemStack stack = menu.getSlot(slot).getItem();
			if (stack.isEmpty()) continue;
			// A 16-unit item at 3 + 20 × slot is centred on the slot: 3 + 8 = 11.
			graphics.item(stack, 3 + 20 * slot, 5);
		}
		graphics.pose().popMatrix();

		// A label under each slot group; the details are in the tooltips.
		int labelY = barY + CubeSpellBar.BAR_HEIGHT * scale + 6;
		// 1.5 centres slots 0–3, 4.0 is slot 4, and 6.5 centres slots 5–8. At scale 2, slotX(1.5)
		// = barX + 82.
		graphics.centeredText(this.font, CONTROL, slotX(1.5F), labelY, LABEL_COLOR);
		graphics.centeredText(this.font, ULTIMATE, slotX(4.0F), labelY, LABEL_COLOR);
		graphics.centeredText(this.font, CARE, slotX(6.5F), labelY, LABEL_COLOR);
		graphics.centeredText(this.font, HINT, centerX, labelY + this.font.lineHeight + 10, HINT_COLOR);

		// The tooltip is only set for a non-empty hovered slot.
		if (hovered >= 0) {
			ItemStack stack = menu.getSlot(hovered).getItem();
			if (!stack.isEmpty()) {
				graphics.setTooltipForNextFrame(this.font, getTooltipFromContainerItem(stack),
						stack.getTooltipImage(), mouseX, mouseY, stack.get(DataComponents.TOOLTIP_STYLE));
			}
		}
	}

	/** A slot's centre on screen, for a possibly fractional slot position (20 px per slot on the bar). */
	private int slotX(float slot) {
		return barX + Math.round((11 + 20 * slot) * scale);
	}

	/** The slot under the cursor, or {@code -1}: taxicab reach for the diamonds, square reach otherwise. */
	private int hovered(double mouseX, double mouseY) {
		// The mouse is mapped into bar units, with v relative to the row's centre line.
		double u = (mouseX - barX) / scale;
		double v = (mouseY - barY) / scale - CubeSpellBar.BAR_RAISE - 11;
		int best = -1;
		double bestDistance = Double.MAX_VALUE;
		for (int slot = 0; slot < 9; slot++) {
			double du = Math.abs(u - (11 + 20 * slot));
			double dv = Math.abs(v);
			double distance = slotDistance(du, dv);
			// Diamonds reach half their tier's selection size. The vanilla bar reaches 10, half
			// the slot pitch. On equal distance, the earlier slot wins.
			double reach = CubeSpellBar.packHasDiamonds() ? CubeSpellBar.SELECTION_SIZE[CubeSpellBar.tier(slot)] / 2.0 : 10;
			if (distance <= reach && distance < bestDistance) { best = slot; bestDistance = distance; }
		}
		return best;
	}

	private static double slotDistance(double du, double dv) {
		// Taxicab distance matches the diamond shape, and the max matches a square.
		return CubeSpellBar.packHasDiamonds() ? du + dv : Math.max(du, dv);
	}

	/** The quick actions key closes the showcase too. */
	@Override
	public boolean keyPressed(KeyEvent event) {
		if (minecraft.options.keyQuickActions.matches(event)) {
			onClose();
			return true;
		}
		// Other keys keep the default handling.
		return super.keyPressed(event);
	}

	/** Read-only: mouse input is swallowed. */
	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		// Consuming every mouse event keeps the container's slot handling from running.
		return true;
	}

	@Override
	public boolean mouseReleased(MouseButtonEvent event) {
		return true;
	}

	@Override
	public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
		return true;
	}

	@Override
	public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
		return true;
	}
}
