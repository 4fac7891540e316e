// Stand-in for Minecraft's CreativeModeTabs: the creative inventory's tabs in vanilla order, holding the stand-in's
// items in vanilla's order (the light block only for operators).
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.ItemLike;

import org.jspecify.annotations.Nullable;

public final class CreativeModeTabs {
    /**
     * The search tab lists every registered item, the light block included whatever the
     * permissions, unlike Minecraft, whose search tab gathers the other tabs' items.
     */
    private static final List<CreativeModeTab> TABS = List.of(
            category(Items.OAK_LOG, Items.OAK_PLANKS, Items.STONE, Items.COBBLESTONE),
            category(Items.DIRT, Items.OAK_LOG),
            category(Items.ENDER_CHEST, Items.SHULKER_BOX, Items.RED_SHULKER_BOX),
            new CreativeModeTab(CreativeModeTab.Type.HOTBAR, (parameters, output) -> {}),
            new CreativeModeTab(CreativeModeTab.Type.SEARCH, (parameters, output) -> BuiltInRegistries.ITEM.forEach(output::accept)),
            category(Items.IRON_PICKAXE, Items.COMPASS, Items.NAME_TAG),
            category(Items.APPLE),
            category(Items.STICK, Items.IRON_INGOT),
            new CreativeModeTab(CreativeModeTab.Type.CATEGORY, (parameters, output) -> {
                if (parameters.hasPermissions()) output.accept(Items.LIGHT);
            }),
            new CreativeModeTab(CreativeModeTab.Type.INVENTORY, (parameters, output) -> {}));

    private static CreativeModeTab.@Nullable ItemDisplayParameters cachedParameters;

    private CreativeModeTabs() {}

    private static CreativeModeTab category(ItemLike... items) {
        return new CreativeModeTab(CreativeModeTab.Type.CATEGORY, (parameters, output) -> List.of(items).forEach(output::accept));
    }

    public static List<CreativeModeTab> allTabs() {
        return TABS;
    }

    /** Rebuilds every tab's items when the features, permissions or registries changed; whether it did. */
    public static boolean tryRebuildTabContents(FeatureFlagSet enabledFeatures, boolean hasPermissions, HolderLookup.Provider holders) {
        var parameters = new CreativeModeTab.ItemDisplayParameters(enabledFeatures, hasPermissions, holders);
        if (parameters.equals(cachedParameters)) return false;
        cachedParameters = parameters;
        TABS.forEach(tab -> tab.buildContents(parameters));
        return true;
    }
}
