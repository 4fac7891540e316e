// Stand-in for Minecraft's ClientLevel: the entities this client knows, ticked in order (unless the tick rate
// manager freezes them), its game time, the server's block updates, and the level's hand-offs to the renderer
// (dirty sections, block cracks), the particle engine ("particle" ops: type and block or dust colour; x, y, z, dx, dy,
// dz) and the sound manager.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

import standin.Recorded;

public class ClientLevel extends Level {
    private final List<Entity> entities = new ArrayList<>();

    public ClientLevel() {
        super(true);
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    public Iterable<Entity> entitiesForRendering() {
        return entities;
    }

    public List<AbstractClientPlayer> players() {
        List<AbstractClientPlayer> players = new ArrayList<>();
        for (Entity entity : entities) if (entity instanceof AbstractClientPlayer player) players.add(player);
        return players;
    }

    public @Nullable Player getPlayerByUUID(UUID uuid) {
        for (AbstractClientPlayer player : players()) if (player.getUUID().equals(uuid)) return player;
        return null;
    }

    public Entity getEntity(int id) {
        for (Entity entity : entities) if (entity.getId() == id) return entity;
        return null;
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity != except && entity.getBoundingBox().intersects(box) && predicate.test(entity)) found.add(entity);
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box) && predicate.test(type.cast(entity)))
                found.add(type.cast(entity));
        }
        return found;
    }

    /**
     * Passengers are ticked directly here like any other entity; Minecraft skips them in this loop
     * and ticks each after its vehicle.
     */
    public void tickEntities() {
        entities.removeIf(Entity::isRemoved);
        for (Entity entity : List.copyOf(entities)) {
            if (!tickRateManager().isEntityFrozen(entity)) {
                entity.setOldPos();
                entity.tick();
            }
        }
        tickBlockEntities();
    }

    /** The level's own tick: its game time moves on. */
    public void tick(BooleanSupplier hasTimeLeft) {
        // Time moves on here even while the tick rate manager freezes the game; Minecraft's only
        // advances when ticking runs normally.
        gameTime++;
    }

    /** A block update from the server. */
    public void setServerVerifiedBlockState(BlockPos pos, BlockState state, int flags) {
        setBlock(pos, state, flags);
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        Minecraft.getInstance().levelRenderer.blockChanged(pos);
    }

    public void setSectionRangeDirty(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        Minecraft.getInstance().levelRenderer.setSectionRangeDirty(minX, minY, minZ, maxX, maxY, maxZ);
    }

    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
        Minecraft.getInstance().levelRenderer.destroyBlockProgress(breakerId, pos, progress);
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        String name = particle.getType() + (particle instanceof BlockParticleOption block ? " " + block.getState().getBlock()
                : particle instanceof DustParticleOptions dust ? String.format(" #%06X", dust.getColor()) : "");
        Recorded.add("particle", name, x, y, z, dx, dy, dz);
    }

    /**
     * distanceDelay is ignored and the sound plays at once; Minecraft delays it by distance/40
     * seconds when set and over 10 blocks from the camera.
     */
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
            float pitch, boolean distanceDelay) {
        Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(sound.location(), source, volume, pitch,
                SoundInstance.createUnseededRandom(), false, 0, SoundInstance.Attenuation.LINEAR, x, y, z, false));
    }
}
