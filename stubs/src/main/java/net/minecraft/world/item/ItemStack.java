// Stand-in for Minecraft's ItemStack: an item, a count and the data components set on top of the item's defaults
// (a component set back to its default is no longer kept); its tooltip lines; its codec (id, count, components).
// EMPTY holds air.
package net.minecraft.world.item;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.component.TooltipProvider;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;

import org.jspecify.annotations.Nullable;

public final class ItemStack {
    public static final Codec<ItemStack> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            DataResult<Item> item = ops.get(input, "id").flatMap(tag -> Identifier.CODEC.parse(ops, tag)).flatMap(id -> {
                Item found = BuiltInRegistries.ITEM.getValue(id);
                return found == null ? DataResult.error(() -> "Unknown item " + id) : DataResult.success(found);
            });
            if (!item.isSuccess()) return item.map(ItemStack::new);
            // A missing or non-numeric count becomes 1, and any integer count is kept; vanilla's
            // codec requires a count from 1 to 99.
            int count = ops.get(input, "count").flatMap(ops::getNumberValue).result().map(Number::intValue).orElse(1);
            ItemStack stack = new ItemStack(item.getOrThrow(), count);
            Optional<T> components = ops.get(input, "components").result();
            if (components.isEmpty()) return DataResult.success(stack);
            DataResult<Stream<Pair<T, T>>> entries = ops.getMapValues(components.get());
            if (!entries.isSuccess()) return DataResult.error(() -> "Components are not a map: " + components.get());
            for (Pair<T, T> entry : (Iterable<Pair<T, T>>) entries.getOrThrow()::iterator) {
                String id = ops.getStringValue(entry.getFirst()).result().orElse("");
                DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(id));
                if (type == null || type.codec() == null) return DataResult.error(() -> "Unknown data component " + id);
                if (!stack.read(type, ops, entry.getSecond())) return DataResult.error(() -> "Bad data component " + id + ": " + entry.getSecond());
            }
            return DataResult.success(stack);
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
            if (stack.isEmpty()) return DataResult.error(() -> "Empty ItemStack not allowed");
            Map<T, T> map = new LinkedHashMap<>();
            map.put(ops.createString("id"), ops.createString(BuiltInRegistries.ITEM.getKey(stack.item).toString()));
            map.put(ops.createString("count"), ops.createInt(stack.count));
            Map<T, T> components = new LinkedHashMap<>();
            stack.patch.forEach((type, value) -> stack.write(ops, type, value)
                    .ifPresent(tag -> components.put(ops.createString(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString()), tag)));
            if (!components.isEmpty()) map.put(ops.createString("components"), ops.createMap(components));
            return DataResult.success(ops.createMap(map));
        }
    };

    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private final int count;
    private final Map<DataComponentType<?>, Object> patch = new HashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item item) {
        return getItem() == item;
    }

    public boolean is(TagKey<Item> tag) {
        return getItem().is(tag);
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.patch.putAll(patch);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public boolean hasFoil() {
        // Only the glint override counts here. Vanilla falls back to Item.isFoil, so an enchanted
        // stack with no override glints there but not in this stub.
        return Boolean.TRUE.equals(get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE));
    }

    public <T> @Nullable T get(DataComponentType<? extends T> type) {
        if (isEmpty()) return null;
        return (T) (patch.containsKey(type) ? patch.get(type) : item.components.get(type));
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public boolean has(DataComponentType<?> type) {
        return get(type) != null;
    }

    public <T> @Nullable T set(DataComponentType<T> type, @Nullable T value) {
        T previous = get(type);
        if (Objects.equals(value, item.components.get(type))) patch.remove(type);
        else patch.put(type, value);
        return previous;
    }

    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        return name != null ? name : item.getName(this);
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public boolean isDamageableItem() {
        // Vanilla also requires the stack to lack the UNBREAKABLE component; this stub does not
        // check it.
        return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
    }

    public boolean isDamaged() {
        return isDamageableItem() && getDamageValue() > 0;
    }

    public int getDamageValue() {
        return Mth.clamp(getOrDefault(DataComponents.DAMAGE, 0), 0, getMaxDamage());
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Mth.clamp(damage, 0, getMaxDamage()));
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    public int getBarColor() {
        return item.getBarColor(this);
    }

    public boolean isEnchanted() {
        return !getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty();
    }

    public Optional<TooltipComponent> getTooltipImage() {
        return isEmpty() ? Optional.empty() : item.getTooltipImage(this);
    }

    /** The name, then the details; Fabric API's ItemTooltipCallback gets the lines last. */
    public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag tooltipFlag) {
        TooltipDisplay display = getOrDefault(DataComponents.TOOLTIP_DISPLAY, TooltipDisplay.DEFAULT);
        if (!tooltipFlag.isCreative() && display.hideTooltip()) return List.of();
        List<Component> lines = new ArrayList<>();
        // Vanilla styles this name line with the rarity's color, and adds italics when a custom
        // name is set; here the line stays unstyled.
        lines.add(Component.empty().append(getHoverName()));
        addDetailsToTooltip(context, display, player, tooltipFlag, lines::add);
        ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, tooltipFlag, lines);
        return lines;
    }

    public void addDetailsToTooltip(Item.TooltipContext context, TooltipDisplay display, @Nullable Player player, TooltipFlag tooltipFlag, Consumer<Component> builder) {
        // Only container contents are added here; vanilla also lists enchantments, lore, attribute
        // modifiers and other components.
        addToTooltip(DataComponents.CONTAINER, context, display, builder, tooltipFlag);
        if (tooltipFlag.isAdvanced()) {
            if (isDamaged() && display.shows(DataComponents.DAMAGE)) {
                builder.accept(Component.translatable("item.durability", getMaxDamage() - getDamageValue(), getMaxDamage()));
            }
            builder.accept(Component.literal(BuiltInRegistries.ITEM.getKey(item).toString()).withStyle(ChatFormatting.DARK_GRAY));
            // This counts only patched components, while vanilla's line counts every component the
            // stack has, item defaults included.
            if (!patch.isEmpty()) builder.accept(Component.translatable("item.components", patch.size()).withStyle(ChatFormatting.DARK_GRAY));
        }
    }

    private <T extends TooltipProvider> void addToTooltip(DataComponentType<T> type, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> consumer, TooltipFlag flag) {
        T value = get(type);
        if (value != null && display.shows(type)) value.addToTooltip(context, consumer, flag);
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && (a.isEmpty() && b.isEmpty() || a.patch.equals(b.patch));
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    private <T, V> boolean read(DataComponentType<V> type, DynamicOps<T> ops, T tag) {
        Optional<V> value = type.codec().parse(ops, tag).result();
        value.ifPresent(v -> set(type, v));
        return value.isPresent();
    }

    @SuppressWarnings("unchecked")
    private <T, V> Optional<T> write(DynamicOps<T> ops, DataComponentType<V> type, Object value) {
        return type.codec() == null ? Optional.empty() : type.codec().encodeStart(ops, (V) value).result();
    }
}
