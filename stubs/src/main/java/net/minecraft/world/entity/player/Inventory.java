// Stand-in for Minecraft's Inventory: the player's selected hotbar slot.
package net.minecraft.world.entity.player;

public class Inventory {
    public final Player player;
    private int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public static int getSelectionSize() {
        return 9;
    }

    public int getSelectedSlot() {
        return selected;
    }

    public void setSelectedSlot(int slot) {
        if (slot < 0 || slot >= getSelectionSize()) throw new IllegalArgumentException("Invalid selected slot " + slot);
        selected = slot;
    }
}
