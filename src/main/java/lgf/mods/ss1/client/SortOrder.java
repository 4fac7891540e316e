package lgf.mods.ss1.client;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Ordres de tri des items d'une zone de menu.
 */
public final class SortOrder {

	public enum Mode {
		/** Ordre du créatif. */
		CREATIVE("creative", "Ordre du créatif", "Creative order", Items.COMPASS),
		/** Ordre alphabétique du nom affiché. */
		ALPHABETICAL("alphabetical", "Ordre alphabétique", "Alphabetical order", Items.NAME_TAG),
		/** Par matériau, puis ordre du créatif dans un matériau. */
		MATERIAL("material", "Par matériau", "By material", Items.OAK_LOG);

		public final String id;
		public final String label;
		/** Libellé anglais. */
		public final String labelEn;
		private final Item iconItem;
		private ItemStack icon;

		Mode(String id, String label, String labelEn, Item icon) {
			this.id = id;
			this.label = label;
			this.labelEn = labelEn;
			this.iconItem = icon;
		}

		public ItemStack icon() {
			// The stack is created on the first call and the same instance is returned afterwards,
			// so callers share it.
			if (icon == null) {
				icon = new ItemStack(iconItem);
			}
			return icon;
		}

		/** Prochain mode du cycle. */
		public Mode next() {
			// The cycle wraps around: MATERIAL goes back to CREATIVE.
			return values()[(ordinal() + 1) % values().length];
		}

		public static Mode byId(String id) {
			for (Mode mode : values()) {
				if (mode.id.equals(id)) {
					return mode;
				}
			}
			// An unknown or null id falls back to CREATIVE.
			return CREATIVE;
		}
	}

	/** Matériaux reconnus, testés dans l'ordre : mot(s) du chemin d'item → groupe
	 *  de matériau. Les plus spécifiques (dark_oak, red_sandstone…) précèdent ceux
	 *  qu'ils contiennent, d'où des correspondances par MOTS COMPLETS. */
	private static final String[][] MATERIALS = {
		{"iron", "iron"},
		{"golden", "gold"}, {"gold", "gold"},
		{"diamond", "diamond"}, {"netherite", "netherite"}, {"emerald", "emerald"},
		{"lapis", "lapis"}, {"coal", "coal"}, {"redstone", "redstone"}, {"copper", "copper"},
		{"quartz", "quartz"}, {"amethyst", "amethyst"}, {"resin", "resin"},
		{"dark_oak", "dark_oak"}, {"pale_oak", "pale_oak"}, {"oak", "oak"},
		{"spruce", "spruce"}, {"birch", "birch"}, {"jungle", "jungle"}, {"acacia", "acacia"},
		{"mangrove", "mangrove"}, {"cherry", "cherry"}, {"bamboo", "bamboo"},
		{"crimson", "crimson"}, {"warped", "warped"},
		{"red_sandstone", "red_sandstone"}, {"sandstone", "sandstone"},
		{"end_stone", "end_stone"},
		{"red_nether_brick", "red_nether_brick"}, {"nether_brick", "nether_brick"},
		{"blackstone", "blackstone"}, {"deepslate", "deepslate"},
		{"andesite", "andesite"}, {"diorite", "diorite"}, {"granite", "granite"}, {"tuff", "tuff"},
		{"prismarine", "prismarine"}, {"purpur", "purpur"},
		{"mud", "mud"},
		{"stone", "stone"}, {"cobblestone", "stone"},
		{"brick", "brick"}
	};

	private SortOrder() {}

	/**
	 * Indices des slots non vides de [first, last], dans l'ordre de tri.
	 */
	public static int[] order(AbstractContainerMenu menu, int first, int last, Mode mode) {
		Index index = Index.build();
		Collator collator = collator();
		List<Integer> slots = new ArrayList<>();
		// The range is clamped to the menu size. If first is greater than last, the result is
		// empty.
		for (int i = first; i <= last && i < menu.slots.size(); i++) {
			if (!menu.slots.get(i).getItem().isEmpty()) {
				slots.add(i);
			}
		}
		Comparator<ItemStack> byName = (a, b) ->
			collator.compare(a.getHoverName().getString(), b.getHoverName().getString());
		Comparator<ItemStack> byCreative = Comparator.comparingInt(stack -> index.creative(stack.getItem()));
		Comparator<ItemStack> primary = switch (mode) {
			case CREATIVE -> byCreative;
			case ALPHABETICAL -> byName.thenComparing(byCreative);
			case MATERIAL -> Comparator.<ItemStack>comparingInt(stack -> index.material(stack.getItem()))
				.thenComparing(byCreative);
		};
		// Départage : nom, modèle, quantité décroissante, puis indice du slot.
		Comparator<ItemStack> full = primary.thenComparing(byName).thenComparing(BY_MODEL)
			.thenComparing(Comparator.comparingInt(ItemStack::getCount).reversed());
		// Ties are broken by slot index, so the order is total and repeatable for equal stacks.
		slots.sort((a, b) -> {
			int c = full.compare(menu.slots.get(a).getItem(), menu.slots.get(b).getItem());
			return c != 0 ? c : Integer.compare(a, b);
		});
		return slots.stream().mapToInt(Integer::intValue).toArray();
	}

	/** Hiérarchie des qualités (modèles ss1) : le brut d'abord,
	 *  puis du moins précieux (cuivre) au plus précieux (netherite). Tout
	 *  modèle hors liste vaut -1 : il passe AVANT. */
	private static final List<String> QUALITIES = List.of("raw", "copper", "iron", "gold", "emerald", "diamond", "netherite");
	/** Départage par modèle d'item : rang de qualité, puis identifiant du modèle. */
	private static final Comparator<ItemStack> BY_MODEL = Comparator
		.comparingInt(SortOrder::qualityRank)
		.thenComparing(stack -> {
			Identifier model = stack.get(DataComponents.ITEM_MODEL);
			// A stack with no model compares as "", which places it first within its quality rank.
			return model == null ? "" : model.toString();
		});

	private static int qualityRank(ItemStack stack) {
		Identifier model = stack.get(DataComponents.ITEM_MODEL);
		if (model == null || !"ss1".equals(model.getNamespace())) {
			return -1;
		}
		String path = model.getPath();
		// Only the last path segment counts. For example, "ss1:tools/iron" gives "iron", rank 2.
		// An unlisted segment gives -1.
		return QUALITIES.indexOf(path.substring(path.lastIndexOf('/') + 1));
	}

	/** Comparaison des noms selon la langue du joueur. */
	private static Collator collator() {
		String code = Minecraft.getInstance().getLanguageManager().getSelected();
		Collator collator = Collator.getInstance(Locale.forLanguageTag(code.replace('_', '-')));
		// SECONDARY strength ignores case but still tells accented letters apart.
		collator.setStrength(Collator.SECONDARY); // insensible à la casse
		return collator;
	}

	/** Positions dans l'ordre du créatif (numéro d'item à défaut), et des matériaux. */
	private record Index(Map<Item, Integer> creative, Map<String, Integer> materials) {

		static Index build() {
			Map<Item, Integer> creative = new HashMap<>();
			Map<String, Integer> materials = new HashMap<>();
			Minecraft minecraft = Minecraft.getInstance();
			// Without a player or level the maps stay empty, and every item falls back to its
			// registry id.
			if (minecraft.player != null && minecraft.level != null) {
				CreativeModeTabs.tryRebuildTabContents(minecraft.player.connection.enabledFeatures(), false,
					minecraft.level.registryAccess());
				int rank = 0;
				for (CreativeModeTab tab : CreativeModeTabs.allTabs()) {
					if (tab.getType() != CreativeModeTab.Type.CATEGORY) {
						continue;
					}
					for (ItemStack stack : tab.getDisplayItems()) {
						// The first occurrence wins. The rank still advances for duplicates, and a
						// material takes the rank of its first item.
						if (creative.putIfAbsent(stack.getItem(), rank) == null) {
							materials.putIfAbsent(materialOf(stack.getItem()), rank);
						}
						rank++;
					}
				}
			}
			return new Index(creative, materials);
		}

		int creative(Item item) {
			Integer rank = creative.get(item);
			// Items that appear in no category tab sort after all listed ones, ordered by registry
			// id.
			return rank != null ? rank : 1_000_000 + BuiltInRegistries.ITEM.getId(item);
		}

		int material(Item item) {
			Integer rank = materials.get(materialOf(item));
			// A material that was never seen in a tab falls back to the item's own creative rank.
			return rank != null ? rank : creative(item);
		}
	}

	/** Matériau supposé d'un item : premier matériau connu par mot(s) complet(s),
	 *  au pluriel près (bricks → brick). Item sans matériau : son propre chemin. */
	static String materialOf(Item item) {
		String path = BuiltInRegistries.ITEM.getKey(item).getPath();
		// Matching is by whole words. "dark_oak_log" hits dark_oak before oak, and "redstone"
		// never matches "stone".
		String[] words = path.split("_");
		for (String[] material : MATERIALS) {
			if (contains(words, material[0].split("_"))) {
				return material[1];
			}
		}
		// An item with no known material forms a group of its own, keyed by its path.
		return path;
	}

	/** Vrai si les mots de token figurent à la suite dans words, le dernier au pluriel près. */
	private static boolean contains(String[] words, String[] token) {
		for (int start = 0; start + token.length <= words.length; start++) {
			boolean match = true;
			for (int k = 0; k < token.length && match; k++) {
				String word = words[start + k];
				boolean lastWord = k == token.length - 1;
				// Only the last word may take a plural "s". For example, "nether_bricks" matches
				// nether_brick.
				match = word.equals(token[k]) || (lastWord && word.equals(token[k] + "s"));
			}
			if (match) {
				return true;
			}
		}
		return false;
	}
}
