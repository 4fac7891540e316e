package lgf.mods.ss1.client;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomModelData;

/**
 * La forme de l'éclair mythique sur un item.
 */
public enum MythicVariant {
    NONE,
    /** Tout autre item mythique. */
    MYTHIC,
    /** Pinceau mythique. */
    MYTHIC_TROWEL,
    /** Éclat d'écho mythique. */
    MYTHIC_FINE,
    /** Bâton mythique. */
    MYTHIC_MODIFIER;

    public boolean isMythic() {
        return this != NONE;
    }

    /**
     * La variante, si (et seulement si) l'item porte la chaîne "mythic"
     * dans ses données de modèle.
     */
    public static MythicVariant of(ItemStack stack) {
        CustomModelData cmd = stack == null ? null : stack.get(DataComponents.CUSTOM_MODEL_DATA);
        if (cmd == null || !cmd.strings().contains("mythic")) {
            return NONE;
        }
        if (stack.getItem() == Items.BRUSH) {
            return MYTHIC_TROWEL;
        }
        if (stack.getItem() == Items.STICK) {
            return MYTHIC_MODIFIER;
        }
        return stack.getItem() == Items.ECHO_SHARD ? MYTHIC_FINE : MYTHIC;
    }
}
