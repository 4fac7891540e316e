package lgf.mods.ss1.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * L'effacement du Chronocube : état reçu par {@code ModState} sous la clé {@link #KEY},
 * {@code cx:cy:cz:rayon:revealTicks}. Les blocs dont le centre est à moins de {@code rayon} du point
 * {@code (cx, cy, cz)} sont effacés : affichés comme de l'air (voir {@link CubeBubble#shown}). Quand la bulle se
 * referme ({@link #release}), un front part du centre et rend les blocs à mesure qu'il passe ; il atteint le rayon
 * en {@code revealTicks} ticks et l'effacement est fini. Une valeur vide rend tout d'un coup, une valeur répétée
 * est ignorée, un message plus court aussi. Le dernier centre reste connu de {@link CubePocket}.
 */
public final class CubeVanish {
    /**
     * Key of the ModState value this class listens to.
     */
    public static final String KEY = "cube.vanish";

    /** Un état par mise à jour réseau : jamais de champs parallèles relus pendant une autre. */
    private record Erased(Vec3 center, double radius, long revealMs, long releasedAt) {
        /** Distance du front au centre, NaN tant que la bulle ne l'a pas relâché. */
        double front(long now) {
            // A releasedAt of 0 means the bubble has not been released yet.
            if (releasedAt == 0) {
                return Double.NaN;
            }
            // The front grows linearly and stops at the radius. For example, radius 8 and revealMs
            // 1000, read 500 ms after release, gives a front of 4.
            return radius * Mth.clamp((now - releasedAt) / (double) revealMs, 0.0, 1.0);
        }
    }

    /**
     * Null when nothing is erased; that is, before any value, after an empty value, or once the
     * front has reached the radius.
     */
    private static volatile Erased erased;
    private static volatile Vec3 lastCenter;
    /** Dernière valeur appliquée : la même valeur reçue de nouveau est ignorée. */
    private static volatile String applied = "";

    /** Zones à remailler, vidées au tick client. */
    private static final Queue<Erased> remesh = new ConcurrentLinkedQueue<>();

    private CubeVanish() {
    }

    public static void init() {
        ModState.listen(KEY, CubeVanish::onState);
        ClientTickEvents.END_CLIENT_TICK.register(CubeVanish::tick);
    }

    private static void onState(String value) {
        // Also swallows a repeated empty value, so clearing twice queues nothing.
        if (value.equals(applied)) {
            return;
        }
        // The previous zone is remeshed as well, so blocks it hid are drawn again even if the new
        // zone does not cover them.
        Erased before = erased;
        if (value.isEmpty()) {
            applied = value;
            erased = null;
            if (before != null) {
                remesh.add(before);
            }
            return;
        }
        String[] parts = value.split(":");
        // A short or unparsable value leaves applied unchanged, so it is not counted as applied
        // and the current state stays in place.
        if (parts.length < 5) {
            return;
        }
        try {
            Vec3 center = new Vec3(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                    Double.parseDouble(parts[2].trim()));
            double radius = Double.parseDouble(parts[3].trim());
            // Ticks are converted to milliseconds at 50 ms per tick. There is at least one tick,
            // so front() never divides by zero. For example, 20 ticks gives 1000 ms.
            long revealMs = Math.max(1L, Long.parseLong(parts[4].trim())) * 50L;
            Erased next = new Erased(center, radius, revealMs, 0L);
            // State is only written once every field has parsed.
            applied = value;
            erased = next;
            // Kept after the erasure ends; only a new valid value replaces it.
            lastCenter = center;
            if (before != null) {
                remesh.add(before);
            }
            remesh.add(next);
        } catch (NumberFormatException ignored) {
        }
    }

    /** La bulle se referme : le front part du centre maintenant. */
    static void release() {
        Erased e = erased;
        // Only the first release counts. A later call does not restart the front.
        if (e != null && e.releasedAt() == 0) {
            erased = new Erased(e.center(), e.radius(), e.revealMs(), System.currentTimeMillis());
        }
    }

    /** Pendant le retour, la zone est remaillée à chaque tick ; une fois le front au bord, tout est rendu. */
    private static void tick(Minecraft minecraft) {
        Erased e = erased;
        if (e != null && e.releasedAt() != 0) {
            // Once the front reaches the edge, the zone is still queued below this tick. That last
            // remesh draws the final ring of blocks.
            if (e.front(System.currentTimeMillis()) >= e.radius()) {
                erased = null;
            }
            remesh.add(e);
        }
        ClientLevel level = minecraft.level;
        Erased zone;
        // The queue is drained even without a level, so zones do not pile up between worlds.
        while ((zone = remesh.poll()) != null) {
            if (level != null) {
                // One block of margin past the rounded-up radius also rebuilds blocks next to the
                // edge. For example, radius 2.3 gives a reach of 4.
                int reach = (int) Math.ceil(zone.radius()) + 1;
                int x = Mth.floor(zone.center().x);
                int y = Mth.floor(zone.center().y);
                int z = Mth.floor(zone.center().z);
                // Only Y is clamped, to the level's section range. X and Z need no bound.
                level.setSectionRangeDirty(
                        SectionPos.blockToSectionCoord(x - reach),
                        Math.max(level.getMinSectionY(), SectionPos.blockToSectionCoord(y - reach)),
                        SectionPos.blockToSectionCoord(z - reach),
                        SectionPos.blockToSectionCoord(x + reach),
                        Math.min(level.getMaxSectionY(), SectionPos.blockToSectionCoord(y + reach)),
                        SectionPos.blockToSectionCoord(z + reach));
            }
        }
    }

    /** Vrai pour un bloc effacé que le front n'a pas encore rendu. */
    static boolean hides(int x, int y, int z) {
        Erased e = erased;
        if (e == null) {
            return false;
        }
        // Distances are measured from the block's centre, hence the +0.5 on each axis.
        double dx = x + 0.5 - e.center().x;
        double dy = y + 0.5 - e.center().y;
        double dz = z + 0.5 - e.center().z;
        double distanceSqr = dx * dx + dy * dy + dz * dz;
        // Squared distances are compared, so no square root is taken.
        if (distanceSqr > e.radius() * e.radius()) {
            return false;
        }
        double front = e.front(System.currentTimeMillis());
        // Before release (NaN front) every block inside the radius is hidden. After release, only
        // blocks still beyond the front stay hidden.
        return Double.isNaN(front) || distanceSqr > front * front;
    }

    /** Centre du dernier effacement reçu, gardé une fois celui-ci fini ; null s'il n'y en a jamais eu. */
    static Vec3 lastCenter() {
        return lastCenter;
    }

    /** Distance du front au centre, NaN hors retour. */
    static double revealFront(long now) {
        Erased e = erased;
        return e == null ? Double.NaN : e.front(now);
    }

    /** Deux axes unitaires, perpendiculaires entre eux et à la vue de {@code cam} vers {@code at} : un disque
     *  tendu sur eux fait face à la caméra. */
    static Vec3[] facing(Vec3 cam, Vec3 at) {
        Vec3 view = at.subtract(cam);
        // If the camera sits on the point, any axis will do.
        view = view.lengthSqr() < 1.0E-8 ? new Vec3(0, 0, 1) : view.normalize();
        Vec3 u = view.cross(new Vec3(0, 1, 0));
        // A view along Y is parallel to the up vector, so their cross product is near zero.
        if (u.lengthSqr() < 1.0E-6) {
            u = view.cross(new Vec3(1, 0, 0)); // vue verticale
        }
        u = u.normalize();
        // u and view are unit vectors and perpendicular to each other, so u x view is already unit
        // length.
        return new Vec3[] { u, u.cross(view) };
    }

    /** La texture de particule du bloc, d'où sont tirés ses éclats ; null pour un bloc sans modèle. */
    static TextureAtlasSprite sprite(BlockState state) {
        if (state.getRenderShape() != RenderShape.MODEL) {
            return null;
        }
        return Minecraft.getInstance().getModelManager().getBlockModelShaper().getParticleIcon(state);
    }

    /** La teinte RGB du bloc à cet endroit (herbe, feuillage...), blanc s'il n'en a pas. */
    static int tint(BlockAndTintGetter level, BlockState state, BlockPos pos) {
        int color = Minecraft.getInstance().getBlockColors().getColor(state, level, pos, 0);
        // -1 means the block has no tint. Otherwise the alpha byte is dropped.
        return color == -1 ? 0xFFFFFF : color & 0xFFFFFF;
    }

    /** Normale puis deux axes de chaque face, tels que axe1 x axe2 = normale (sommets dans le sens direct). */
    private static final float[][] FACES = {
            { 1, 0, 0, 0, 1, 0, 0, 0, 1 }, { -1, 0, 0, 0, 0, 1, 0, 1, 0 },
            { 0, 1, 0, 0, 0, 1, 1, 0, 0 }, { 0, -1, 0, 1, 0, 0, 0, 0, 1 },
            { 0, 0, 1, 1, 0, 0, 0, 1, 0 }, { 0, 0, -1, 0, 1, 0, 1, 0, 0 } };

    /**
     * Un cube texturé de demi-côté {@code half} centré en {@code (x, y, z)} (relatif à la caméra), tourné par
     * {@code rotation} ; chaque face reprend le même carré {@code u0,v0 - u1,v1} de l'atlas.
     */
    static void texturedCube(VertexConsumer consumer, PoseStack.Pose pose, float x, float y, float z, float half,
            Quaternionf rotation, float u0, float v0, float u1, float v1, int color, int light) {
        Vector3f normal = new Vector3f();
        Vector3f a = new Vector3f();
        Vector3f b = new Vector3f();
        Vector3f corner = new Vector3f();
        for (float[] face : FACES) {
            // The three vectors are reused for every face. Each one is reset from the table before
            // it is rotated.
            rotation.transform(normal.set(face[0], face[1], face[2]));
            rotation.transform(a.set(face[3], face[4], face[5]));
            rotation.transform(b.set(face[6], face[7], face[8]));
            for (int i = 0; i < 4; i++) {
                // Corners go (-a,-b), (+a,-b), (+a,+b), (-a,+b). Since a x b is the normal, this
                // runs counter-clockwise when seen from outside.
                float sa = i == 1 || i == 2 ? 1 : -1;
                float sb = i >= 2 ? 1 : -1;
                // Each corner is (±a ±b + normal) × half, so every corner sits half a side from
                // the centre along each axis.
                corner.set(a).mul(sa).add(b.x * sb, b.y * sb, b.z * sb).add(normal).mul(half);
                // The -b corners take v1, the bottom of the atlas square, so the texture is
                // upright along b.
                consumer.addVertex(pose, x + corner.x, y + corner.y, z + corner.z)
                        .setColor(color)
                        .setUv(sa < 0 ? u0 : u1, sb < 0 ? v1 : v0)
                        .setOverlay(OverlayTexture.NO_OVERLAY)
                        .setLight(light)
                        .setNormal(pose, normal.x, normal.y, normal.z);
            }
        }
    }
}
