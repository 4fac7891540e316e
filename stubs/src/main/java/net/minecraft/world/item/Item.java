// Stand-in for Minecraft's Item: an item kind, with the tags it is in, its attack speed when held (vanilla's base 4
// plus the item's attribute modifier) and its translation key from its registry id.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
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

    public double attackSpeed() {
        return attackSpeed;
    }

    public boolean is(TagKey<Item> tag) {
        return tags.contains(tag);
    }
}
