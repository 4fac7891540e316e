package lgf.mods.ss1.client;

import java.util.Arrays;

import net.minecraft.advancements.AdvancementType;

/** Renown quality tiers (`renown/succes-qualites.json`: id → tier). */
public enum Quality { COPPER, IRON, GOLD, EMERALD, DIAMOND, NETHERITE;

    /** The pair tied to an advancement type: two tiers per type, in the types' order. */
    public static Quality[] pairOf(AdvancementType type) {
        return Arrays.copyOfRange(values(), 2 * type.ordinal(), 2 * type.ordinal() + 2);
    }
}
