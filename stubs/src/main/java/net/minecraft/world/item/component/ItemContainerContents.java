// Stand-in for Minecraft's ItemContainerContents: the stacks saved in a container item (a shulker box), by slot; its
// tooltip lists the first five stacks and how many more there are.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public final class ItemContainerContents implements TooltipProvider {
    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());
    /** A list of {slot, item} entries, empty slots left out. */
    public static final Codec<ItemContainerContents> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<ItemContainerContents> parse(DynamicOps<T> ops, T input) {
            return ops.getStream(input).flatMap(entries -> {
                List<ItemStack> items = new ArrayList<>();
                for (T entry : (Iterable<T>) entries::iterator) {
                    // Vanilla limits slots to 0 through 255 and the list to 256 entries; this stub
                    // checks neither.
                    DataResult<Integer> slot = ops.get(entry, "slot").flatMap(tag -> Codec.INT.parse(ops, tag));
                    DataResult<ItemStack> item = ops.get(entry, "item").flatMap(tag -> ItemStack.CODEC.parse(ops, tag));
                    if (!slot.isSuccess() || !item.isSuccess()) return DataResult.error(() -> "Bad container entry " + entry);
                    while (items.size() <= slot.getOrThrow()) items.add(ItemStack.EMPTY);
                    items.set(slot.getOrThrow(), item.getOrThrow());
                }
                return DataResult.success(fromItems(items));
            });
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemContainerContents input) {
            List<T> entries = new ArrayList<>();
            for (int slot = 0; slot < input.items.size(); slot++) {
                if (input.items.get(slot).isEmpty()) continue;
                DataResult<T> item = ItemStack.CODEC.encodeStart(ops, input.items.get(slot));
                if (!item.isSuccess()) return item;
                entries.add(ops.createMap(Map.of(ops.createString("slot"), ops.createInt(slot), ops.createString("item"), item.getOrThrow())));
            }
            return DataResult.success(ops.createList(entries.stream()));
        }
    };

    private final List<ItemStack> items;

    private ItemContainerContents(List<ItemStack> items) {
        this.items = items;
    }

    public static ItemContainerContents fromItems(List<ItemStack> items) {
        // Trailing empty stacks are kept here, while vanilla cuts the list after the last
        // non-empty stack, so [stack, empty] and [stack] are not equal in this stub.
        return new ItemContainerContents(items.stream().map(ItemStack::copy).toList());
    }

    public void copyInto(NonNullList<ItemStack> destination) {
        for (int i = 0; i < destination.size(); i++) destination.set(i, i < items.size() ? items.get(i).copy() : ItemStack.EMPTY);
    }

    @Override
    public void addToTooltip(Item.TooltipContext context, Consumer<Component> consumer, TooltipFlag flag) {
        int shown = 0;
        int stacks = 0;
        for (ItemStack stack : items) {
            if (stack.isEmpty()) continue;
            stacks++;
            if (shown <= 4) {
                shown++;
                consumer.accept(Component.translatable("item.container.item_count", stack.getHoverName(), stack.getCount()));
            }
        }
        if (stacks - shown > 0) consumer.accept(Component.translatable("item.container.more_items", stacks - shown));
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemContainerContents contents) || contents.items.size() != items.size()) return false;
        for (int i = 0; i < items.size(); i++) if (!ItemStack.matches(items.get(i), contents.items.get(i))) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Vanilla hashes the stacks themselves; here only the list size counts.
        return items.size();
    }
}
