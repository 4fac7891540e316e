// Stand-in for Minecraft's Item: an item kind, with the tags it is in, its attack speed when held (vanilla's base 4
// plus the item's attribute modifier), its translation key from its registry id and its default data components
// (its item model: its own id, as vanilla gives every item).
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    private final double attackSpeed;
    private final Set<TagKey<Item>> tags;

    public Item() {
        this(4.0, Set.of());
    }

    public Item(double attackSpeed, Set<TagKey<Item>> tags) {
        this.attackSpeed = attackSpeed;
        this.tags = tags;
    }

    @Override
    public Item asItem() {
        return this;
    }

    /** {@code item.<namespace>.<path>} of its registry id, as vanilla derives it. */
    public String getDescriptionId() {
        var id = BuiltInRegistries.ITEM.getKey(this);
        return "item." + id.getNamespace() + "." + id.getPath();
    }

    public DataComponentMap components() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return new DataComponentMap() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T get(DataComponentType<? extends T> type) {
                return type == DataComponents.ITEM_MODEL ? (T) id : null;
            }
        };
    }

    public double attackSpeed() {
        return attackSpeed;
    }

    public boolean is(TagKey<Item> tag) {
        return tags.contains(tag);
    }
}
