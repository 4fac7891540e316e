// Stand-in for Minecraft's EntityRenderState: an entity as extracted for the frame (its place, box height, age, light,
// outline, shadow and the labels and leashes drawn with it). The stand-in casts no shadow pieces and draws no leashes.
package net.minecraft.client.renderer.entity.state;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;

import org.jspecify.annotations.Nullable;

public class EntityRenderState {
    public EntityType<?> entityType;
    public double x;
    public double y;
    public double z;
    public float boundingBoxHeight;
    public float ageInTicks;
    public int lightCoords = 0xF000F0;
    public boolean isInvisible;
    public int outlineColor;
    public float shadowRadius;
    public final List<ShadowPiece> shadowPieces = new ArrayList<>();
    public @Nullable Component nameTag;
    public @Nullable Component scoreText;
    public @Nullable List<LeashState> leashStates;
    public boolean displayFireAnimation;

    /** A patch of ground the shadow falls on, relative to the entity. */
    public record ShadowPiece(float relativeX, float relativeY, float relativeZ, float alpha) {}

    public boolean appearsGlowing() {
        return outlineColor != 0;
    }

    /** A leash drawn from the entity. */
    public static class LeashState {}
}
