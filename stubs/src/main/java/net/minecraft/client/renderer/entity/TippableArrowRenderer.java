// Stand-in for Minecraft's TippableArrowRenderer: the plain arrow's renderer (the stand-in has no tipped arrows).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.ArrowRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.projectile.arrow.Arrow;

public class TippableArrowRenderer extends ArrowRenderer<Arrow, ArrowRenderState> {
    public static final Identifier NORMAL_ARROW_LOCATION = Identifier.withDefaultNamespace("textures/entity/projectiles/arrow.png");

    @Override
    public ArrowRenderState createRenderState() {
        // Minecraft makes a tippable state here that records tipping; this one is plain.
        return new ArrowRenderState();
    }

    @Override
    protected Identifier getTextureLocation(ArrowRenderState state) {
        return NORMAL_ARROW_LOCATION;
    }
}
