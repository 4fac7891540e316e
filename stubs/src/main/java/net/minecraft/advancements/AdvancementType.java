// Stand-in for Minecraft's AdvancementType: the frame of an advancement, in vanilla's order.
package net.minecraft.advancements;

import java.util.Locale;

public enum AdvancementType {
    TASK, CHALLENGE, GOAL;

    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
