// Stand-in for Minecraft's Block: a block kind and its translated name.
package net.minecraft.world.level.block;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class Block {
    private final String descriptionId;

    public Block(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    public MutableComponent getName() {
        return Component.translatable(descriptionId);
    }
}
