// Stand-in for Minecraft's ArrowModel: the arrow's model (no parts in the stand-in).
package net.minecraft.client.model.object.projectile;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.entity.state.ArrowRenderState;

public class ArrowModel extends Model<ArrowRenderState> {}
