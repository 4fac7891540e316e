// Stand-in for Minecraft's ArrowModel: the arrow's model (no parts in the stand-in), drawn cut out.
package net.minecraft.client.model.object.projectile;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.ArrowRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;

public class ArrowModel extends Model<ArrowRenderState> {
    public ArrowModel() {
        super(new ModelPart(List.of(), Map.of()), RenderTypes::entityCutout);
    }
}
