// Stand-in for Minecraft's EntityRenderState: an entity as extracted for the frame.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.EntityType;

public class EntityRenderState {
    public EntityType<?> entityType;
    public double x;
    public double y;
    public double z;
    /** Packed light (full bright until extracted) and the glowing outline's colour (0: none). */
    public int lightCoords = 0xF000F0;
    public int outlineColor;

    public boolean appearsGlowing() {
        return outlineColor != 0;
    }
}
