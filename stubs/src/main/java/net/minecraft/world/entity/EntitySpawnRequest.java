// Stand-in for Minecraft's EntitySpawnRequest: how an entity is being made (its reason, and whether its data is
// trusted); the stand-in reads the reason only.
package net.minecraft.world.entity;

public record EntitySpawnRequest(EntitySpawnReason reason, boolean trusted) {}
