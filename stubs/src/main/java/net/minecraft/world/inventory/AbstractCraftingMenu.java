// Stand-in for Minecraft's AbstractCraftingMenu: a menu with a crafting grid and its result slot.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.SimpleContainer;

import org.jspecify.annotations.Nullable;

public abstract class AbstractCraftingMenu extends AbstractContainerMenu {
    private final int width;
    private final int height;
    protected final SimpleContainer craftSlots;
    protected final SimpleContainer resultSlots = new SimpleContainer(1);
    private final List<Slot> inputGridSlots = new ArrayList<>();

    protected AbstractCraftingMenu(@Nullable MenuType<?> menuType, int containerId, int width, int height) {
        super(menuType, containerId);
        this.width = width;
        this.height = height;
        craftSlots = new SimpleContainer(width * height);
    }

    /**
     * A plain slot here, so taking from it uses up no grid ingredients, unlike Minecraft's result
     * slot.
     */
    protected Slot addResultSlot(int x, int y) {
        return addSlot(new Slot(resultSlots, 0, x, y));
    }

    protected void addCraftingGridSlots(int left, int top) {
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) inputGridSlots.add(addSlot(new Slot(craftSlots, col + row * width, left + col * 18, top + row * 18)));
        }
    }

    public List<Slot> getInputGridSlots() {
        return inputGridSlots;
    }
}
