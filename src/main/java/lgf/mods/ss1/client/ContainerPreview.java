/*
 * Shows shulker box and ender chest contents in item tooltips and can pin that preview in place
 * while Ctrl is held. Every public entry point goes through contents(), which reads a shulker
 * box's CONTAINER component or takes the ender chest items from EnderChestContents when they are
 * known. Static fields hold the mode, read from CoreConfig when the class loads and saved again on
 * each change, and the pinned stack with the screen and position where it was pinned. init
 * registers the tooltip component factory, the tooltip line callback and the options page.
 * extractTooltip also records the mouse position on every call.
 */
package lgf.mods.ss1.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import java.util.List;
import java.util.Locale;

import lgf.mods.core.client.CoreConfig;
import lgf.mods.core.options.LgfOptionsScreen;
import lgf.mods.core.options.OptionRow;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.rendering.v1.ClientTooltipComponentCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.ShulkerBoxBlock;

import org.jspecify.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * Client-side preview of shulker box and ender chest contents in item tooltips. Shift is the default
 * key; it can be replaced by Alt, made permanent or turned off. Holding Ctrl pins the preview.
 */
public final class ContainerPreview {
    private static final String MODE_OPTION = "container-preview";
    /**
     * RGB tint for a shulker box with no dye colour.
     */
    private static final int UNDYED = 0x976997;
    /**
     * Tint for every stack that is not a shulker box; since contents() resolves only shulkers and
     * ender chests, this is the ender chest tint.
     */
    private static final int ENDER = 0x2D5C57;

    public enum Mode {
        SHIFT,
        ALT,
        ALWAYS,
        NEVER;

        /**
         * Lowercase name, for example ALT gives "alt"; it serves both as the saved config value
         * and as the translation key suffix.
         */
        String key() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /**
     * Data for ContainerPreviewTooltip; locked marks a pinned preview.
     */
    public record Contents(List<ItemStack> items, int color, boolean locked) implements TooltipComponent {}

    private static Mode mode = readMode();
    /**
     * Pinned copy made by extractTooltip; shows and image compare stacks to it by identity, so
     * only this exact object skips the key check.
     */
    private static @Nullable ItemStack locked;
    private static @Nullable Screen lockedScreen;
    private static int lockedX;
    private static int lockedY;
    /**
     * Last mouse position passed to extractTooltip, readable within the package.
     */
    static int mouseX;
    static int mouseY;

    private ContainerPreview() {}

    public static void init() {
        EnderChestContents.init();
        // Any other tooltip data yields null from this factory.
        ClientTooltipComponentCallback.EVENT.register(data ->
                data instanceof Contents contents ? new ContainerPreviewTooltip(contents) : null);
        ItemTooltipCallback.EVENT.register((stack, context, flag, lines) -> hints(stack, lines));
        LgfOptionsScreen.addHostPage(
                Component.translatable("lgf.options.header.inventory"),
                () -> List.of(OptionRow.choice(
                        Component.translatable("lgf.options.preview"),
                        Component.translatable("lgf.options.preview.tooltip"),
                        List.of(Mode.values()),
                        () -> mode,
                        value -> Component.translatable("lgf.options.preview." + value.key()),
                        ContainerPreview::setMode)));
    }

    /** Returns a renderable image only when the preview is shown for this stack. */
    public static @Nullable TooltipComponent image(ItemStack stack) {
        if (!shows(stack)) {
            return null;
        }
        final List<ItemStack> items = contents(stack);
        // A null list cannot occur after shows returned true, but it is still guarded.
        return items == null ? null : new Contents(items, color(stack), stack == locked);
    }

    public static boolean hidesVanillaList(ItemStack stack) {
        // No key check here: the vanilla list is hidden whenever contents resolve, even for an
        // empty box or while the preview key is up.
        return mode != Mode.NEVER && contents(stack) != null;
    }

    public static boolean shows(ItemStack stack) {
        if (mode == Mode.NEVER) {
            return false;
        }
        // The pinned stack passes even when the preview key is not held.
        if (stack != locked && !previewKeyDown()) {
            return false;
        }
        final List<ItemStack> items = contents(stack);
        // A grid with only empty slots returns false, so an empty box gets the "empty" line from
        // hints and no image.
        return items != null && items.stream().anyMatch(item -> !item.isEmpty());
    }

    private static @Nullable List<ItemStack> contents(ItemStack stack) {
        // Loot table check happens before the grid is built.
        if (stack.getItem() instanceof BlockItem item && item.getBlock() instanceof ShulkerBoxBlock) {
            // A shulker with a pending loot table has no known contents yet.
            if (stack.has(DataComponents.CONTAINER_LOOT)) {
                return null;
            }
            // A fixed 27-slot grid; a missing CONTAINER component leaves every slot empty.
            final NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);
            stack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).copyInto(items);
            return items;
        }
        // Until EnderChestContents reports known, an ender chest is treated like any other item.
        if (stack.is(Items.ENDER_CHEST) && EnderChestContents.known()) {
            return EnderChestContents.items();
        }
        return null;
    }

    private static int color(ItemStack stack) {
        if (stack.getItem() instanceof BlockItem item && item.getBlock() instanceof ShulkerBoxBlock box) {
            final DyeColor dye = box.getColor();
            // The mask keeps the low 24 RGB bits and drops any alpha byte.
            return dye == null ? UNDYED : dye.getTextureDiffuseColor() & 0xFFFFFF;
        }
        return ENDER;
    }

    private static boolean previewKeyDown() {
        return switch (mode) {
            case SHIFT -> down(GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_KEY_RIGHT_SHIFT);
            case ALT -> down(GLFW.GLFW_KEY_LEFT_ALT, GLFW.GLFW_KEY_RIGHT_ALT);
            case ALWAYS -> true;
            case NEVER -> false;
        };
    }

    private static boolean down(int left, int right) {
        final Window window = Minecraft.getInstance().getWindow();
        return InputConstants.isKeyDown(window, left) || InputConstants.isKeyDown(window, right);
    }

    private static void hints(ItemStack stack, List<Component> lines) {
        if (mode == Mode.NEVER) {
            return;
        }
        final List<ItemStack> items = contents(stack);
        if (items == null) {
            return;
        }
        // Counts occupied slots, not total items, so two stacks of 64 count as 2.
        final long stacks = items.stream().filter(item -> !item.isEmpty()).count();
        // Empty container: only a gray note. Preview visible: the Ctrl pin hint. Otherwise: a
        // count line, singular for exactly one stack, plus a hint naming the key to hold.
        if (stacks == 0) {
            lines.add(Component.translatable("lgf.preview.empty").withStyle(ChatFormatting.GRAY));
        } else if (shows(stack)) {
            lines.add(hint("key.keyboard.left.control", "lgf.preview.hint.lock"));
        } else {
            // Only SHIFT or ALT reach this branch, because ALWAYS makes shows true once any slot
            // is filled.
            lines.add(Component.translatable(
                            stacks == 1 ? "lgf.preview.contains.one" : "lgf.preview.contains", stacks)
                    .withStyle(ChatFormatting.GRAY));
            lines.add(hint(
                    mode == Mode.ALT ? "key.keyboard.left.alt" : "key.keyboard.left.shift", "lgf.preview.hint.show"));
        }
    }

    /** The key's display name followed by the translated action. */
    private static Component hint(final String key, final String action) {
        return Component.translatable("lgf.preview.hint.key", InputConstants.getKey(key)
                        .getDisplayName())
                .withStyle(ChatFormatting.GOLD)
                .append(Component.literal(" "))
                .append(Component.translatable(action).withStyle(ChatFormatting.WHITE));
    }

    /** Pins the hovered container preview while Ctrl is held; returns whether a pinned tooltip was drawn. */
    public static boolean extractTooltip(
            Screen screen, GuiGraphicsExtractor graphics, int x, int y, @Nullable Slot hovered, ItemStack carried) {
        mouseX = x;
        mouseY = y;
        // In NEVER mode Ctrl does nothing, and any existing pin is cleared just below.
        final boolean lockDown = mode != Mode.NEVER && down(GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_KEY_RIGHT_CONTROL);
        // Releasing Ctrl or switching screens drops the pinned preview.
        if (locked != null && (!lockDown || lockedScreen != screen)) {
            locked = null;
            lockedScreen = null;
        }
        // A new pin starts only with nothing on the cursor and a hovered slot whose stack would
        // show a preview now.
        if (locked == null
                && lockDown
                && carried.isEmpty()
                && hovered != null
                && hovered.hasItem()
                && shows(hovered.getItem())) {
            // Copying keeps later changes to the slot stack from altering the pin and gives shows
            // and image a single object to match.
            locked = hovered.getItem().copy();
            lockedScreen = screen;
            // The position is frozen at pin time, so the tooltip stays put while the mouse moves.
            lockedX = x;
            lockedY = y;
        }
        if (locked == null) {
            return false;
        }
        final Minecraft minecraft = Minecraft.getInstance();
        graphics.setTooltipForNextFrame(
                minecraft.font,
                Screen.getTooltipFromItem(minecraft, locked),
                locked.getTooltipImage(),
                lockedX,
                lockedY,
                locked.get(DataComponents.TOOLTIP_STYLE));
        return true;
    }

    private static void setMode(final Mode value) {
        mode = value;
        // Saves the key string, which readMode matches again on the next load.
        CoreConfig.set(MODE_OPTION, value.key());
    }

    private static Mode readMode() {
        // Missing or unknown values fall back to Shift.
        final String saved = CoreConfig.string(MODE_OPTION, Mode.SHIFT.key());
        // Matches the saved string against each mode's key in turn.
        for (final Mode value : Mode.values()) {
            if (value.key().equals(saved)) {
                return value;
            }
        }
        return Mode.SHIFT;
    }
}
