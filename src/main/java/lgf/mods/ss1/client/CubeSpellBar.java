package lgf.mods.ss1.client;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import lgf.mods.ss1.mixin.ItemCooldownInstanceAccessor;
import lgf.mods.ss1.mixin.ItemCooldownsAccessor;
import lgf.mods.ss1.mixin.MinecraftAccessor;
import lgf.mods.ss1.net.CubeSpellNet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.component.DataComponents;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.UseCooldown;

/**
 * The cube spell hotbar, client side.
 *
 * <p>A spell is an item whose use cooldown group lives under {@value #GROUP_PREFIX} in {@code ss1:};
 * the rest of the path is the spell's id. When the hotbar holds a spell and the resource pack
 * provides the diamond sprites, the bar, the selection highlight and the cooldown veil are drawn
 * with them; otherwise the vanilla bar is left alone.
 */
public final class CubeSpellBar {

	private static final String GROUP_NAMESPACE = "ss1";
	private static final String GROUP_PREFIX = "cube_";

	static final Identifier VANILLA_BAR = Identifier.withDefaultNamespace("hud/hotbar");
	static final Identifier VANILLA_SELECTION = Identifier.withDefaultNamespace("hud/hotbar_selection");
	static final Identifier DIAMOND_BAR = Identifier.fromNamespaceAndPath(GROUP_NAMESPACE, "hud/cube_hotbar");
	static final int BAR_WIDTH = 182;
	static final int BAR_HEIGHT = 26;
	/** How far the diamond bar is drawn above the vanilla bar's position. */
	static final int BAR_RAISE = 2;

	/** The selection highlight, by {@link #tier}: normal, semi, ultimate. */
	static final Identifier[] SELECTION = {
			Identifier.fromNamespaceAndPath(GROUP_NAMESPACE, "hud/cube_hotbar_selection"),
			Identifier.fromNamespaceAndPath(GROUP_NAMESPACE, "hud/cube_hotbar_selection_semi"),
			Identifier.fromNamespaceAndPath(GROUP_NAMESPACE, "hud/cube_hotbar_selection_ultimate")};
	static final int[] SELECTION_SIZE = {24, 26, 28};
	/** The cooldown veil's half-height, by {@link #tier}. */
	static final int[] VEIL_RADIUS = {9, 10, 11};

	/** The cooldown number's colours: white text, black outline. */
	private static final int TEXT = 0xFFFFFFFF;
	private static final int OUTLINE = 0xFF000000;

	/** Whether the hotbar is currently drawing its slot items, see {@link #hotbarSlot}. */
	private static boolean inHotbarSlot;
	/** Whether the attack button is held, so a hold casts only once. */
	private static boolean held;

	private CubeSpellBar() {}

	/** Whether {@code stack} is a spell item. */
	public static boolean isSpell(ItemStack stack) {
		return group(stack) != null;
	}

	/**
	 * The spell carried — {@code "aegis"} for {@code ss1:cube_aegis}, {@code null} for anything else.
	 */
	static String spellId(ItemStack stack) {
		Identifier group = group(stack);
		return group == null ? null : group.getPath().substring(GROUP_PREFIX.length());
	}

	private static Identifier group(ItemStack stack) {
		if (stack.isEmpty()) return null;
		UseCooldown cooldown = stack.get(DataComponents.USE_COOLDOWN);
		if (cooldown == null) return null;
		Identifier group = cooldown.cooldownGroup().orElse(null);
		return group != null && GROUP_NAMESPACE.equals(group.getNamespace())
				&& group.getPath().startsWith(GROUP_PREFIX) ? group : null;
	}

	/** Whether {@code player} holds a spell in the main hand and casting is available. */
	private static boolean casting(LocalPlayer player) {
		return player != null && !player.isSpectator() && isSpell(player.getMainHandItem())
				&& CubeSpellNet.available();
	}

	/**
	 * An attack press while holding a spell: sends the cast for the selected slot with the current aim.
	 *
	 * @return whether the press was taken as a cast
	 */
	public static boolean onAttackClick(Minecraft minecraft) {
		LocalPlayer player = minecraft.player;
		if (!casting(player)) return false;
		// Only the first press of a hold casts.
		if (!held) CubeSpellNet.send(player.getInventory().getSelectedSlot(), CubeSpellLock.aim());
		held = true;
		return true;
	}

	/**
	 * The attack button's held state, so a release is caught too.
	 *
	 * @return whether the hold belongs to a spell
	 */
	public static boolean onAttackHeld(Minecraft minecraft, boolean down) {
		if (!down) held = false;
		if (!casting(minecraft.player)) return false;
		// Released: clear the attack delay.
		if (!down) ((MinecraftAccessor) minecraft).lgfSs1$setMissTime(0);
		// Never mine while casting.
		if (minecraft.gameMode != null) minecraft.gameMode.stopDestroyBlock();
		return true;
	}

	/**
	 * A hotbar sprite, re-skinned — the bar and the selection highlight. {@code true} when drawn here,
	 * {@code false} to let the vanilla sprite be drawn.
	 */
	public static boolean drawHotbarSprite(GuiGraphicsExtractor graphics, RenderPipeline pipeline,
			Identifier sprite, int x, int y) {
		boolean bar = sprite.equals(VANILLA_BAR);
		boolean selection = sprite.equals(VANILLA_SELECTION);
		if (!bar && !selection) return false;
		if (!diamonds()) return false;

		if (bar) {
			graphics.blitSprite(pipeline, DIAMOND_BAR, x, y - BAR_RAISE, BAR_WIDTH, BAR_HEIGHT);
			return true;
		}
		LocalPlayer player = Minecraft.getInstance().player;
		int tier = tier(player.getInventory().getSelectedSlot());
		int size = SELECTION_SIZE[tier];
		// The cell top left; the highlight is centred on it, whatever its size.
		graphics.blitSprite(pipeline, SELECTION[tier], x + 12 - size / 2, y + 12 - size / 2, size, size);
		return true;
	}

	/** The tier of a slot: the middle slot is ultimate, its neighbours semi, the rest normal. */
	static int tier(int slot) {
		return slot == 4 ? 2 : slot == 3 || slot == 5 ? 1 : 0;
	}

	/** Called around the hotbar's slot item pass. */
	public static void hotbarSlot(boolean drawing) {
		inHotbarSlot = drawing;
	}

	/**
	 * While a spell in the hotbar recharges, a diamond-shaped veil fills the cell from the bottom, as
	 * high as the remaining cooldown. Returns {@code true} when handled here (the vanilla cooldown
	 * sweep is skipped), {@code false} to let the vanilla sweep be drawn.
	 */
	public static boolean drawDiamondVeil(GuiGraphicsExtractor graphics, ItemStack stack, int x, int y) {
		if (!inHotbarSlot || !isSpell(stack)) return false;
		if (!diamonds()) return false;

		Minecraft minecraft = Minecraft.getInstance();
		LocalPlayer player = minecraft.player;
		if (player == null) return true;
		float percent = player.getCooldowns().getCooldownPercent(stack, minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(true));
		if (percent <= 0.0F) return true;

		// The slot index, from the item's position within the hotbar.
		int slot = Math.clamp((x - (minecraft.getWindow().getGuiScaledWidth() / 2 - 91) - 3) / 20, 0, 8);
		int radius = VEIL_RADIUS[tier(slot)];
		int size = 2 * radius;
		int filled = (int) Math.ceil(size * percent);
		int cx = x + 8;
		int cy = y + 8;
		for (int row = size - filled; row < size; row++) {
			int dy = row - radius;
			// Widest at the middle, narrowing toward the diamond's points.
			int half = dy < 0 ? (radius + dy + 1) : (radius - dy);
			graphics.fill(RenderPipelines.GUI, cx - half, cy + dy, cx + half, cy + dy + 1, CUBE_VEIL);
		}
		return true;
	}

	/** The veil's colour: half-transparent white. */
	private static final int CUBE_VEIL = 0x7FFFFFFF;

	/** Whether the hotbar holds a spell and the pack provides the diamond sprites. */
	private static boolean diamonds() {
		LocalPlayer player = Minecraft.getInstance().player;
		if (player == null) return false;
		boolean spells = false;
		for (int slot = 0; slot < Inventory.getSelectionSize() && !spells; slot++) {
			spells = isSpell(player.getInventory().getItem(slot));
		}
		return spells && packHasDiamonds();
	}

	/** Whether the GUI atlas has the diamond bar sprite rather than the missing texture. */
	static boolean packHasDiamonds() {
		TextureAtlasSprite sprite = Minecraft.getInstance().getAtlasManager()
				.getAtlasOrThrow(AtlasIds.GUI).getSprite(DIAMOND_BAR);
		return !sprite.contents().name().equals(MissingTextureAtlasSprite.getLocation());
	}

	/**
	 * The seconds left on a spell's cooldown, outlined, over the item. Nothing is drawn off cooldown.
	 */
	public static void drawCooldown(GuiGraphicsExtractor graphics, Font font, ItemStack stack, int x, int y) {
		Identifier group = group(stack);
		if (group == null) return;

		Minecraft minecraft = Minecraft.getInstance();
		LocalPlayer player = minecraft.player;
		if (player == null) return;

		// Read the cooldown's end tick and the cooldown clock directly.
		ItemCooldownsAccessor cooldowns = (ItemCooldownsAccessor) player.getCooldowns();
		Object instance = cooldowns.lgfSs1$cooldowns().get(group);
		if (instance == null) return;

		float partial = minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(true);
		float ticks = ((ItemCooldownInstanceAccessor) instance).lgfSs1$endTime() - (cooldowns.lgfSs1$tickCount() + partial);
		if (ticks <= 0.0F) return;

		// Rounded up: "0" would read as ready.
		String seconds = String.valueOf((int) Math.ceil(ticks / 20.0F));
		int textX = x + 8 - (font.width(seconds) - 1) / 2;
		int textY = y + 4;
		graphics.text(font, seconds, textX - 1, textY, OUTLINE, false);
		graphics.text(font, seconds, textX + 1, textY, OUTLINE, false);
		graphics.text(font, seconds, textX, textY - 1, OUTLINE, false);
		graphics.text(font, seconds, textX, textY + 1, OUTLINE, false);
		graphics.text(font, seconds, textX, textY, TEXT, false);
	}
}
