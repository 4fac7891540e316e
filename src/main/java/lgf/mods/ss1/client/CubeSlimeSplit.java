package lgf.mods.ss1.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lgf.mods.core.net.ModState;

import net.minecraft.util.Mth;

// Animation client du slime fendu en deux, pilotée par l'état partagé KEY.
//
// Jusqu'à PINCH, le volume s'étire, s'affaisse et tremble ; ensuite chaque
// moitié s'écarte sur X, bascule autour de Z et rétrécit.
public final class CubeSlimeSplit {
    public static final String KEY = "cube.split";

    /**
     * One game tick is 50 ms; tick counts from the state become wall-clock milliseconds.
     */
    private static final double TICK_MS = 50.0;

    private static final float PINCH = 0.55f;
    private static final float OFFSET = 0.28f;
    private static final float STRETCH = 0.60f;
    private static final float SAG = 0.20f;
    private static final float THIN = 0.25f;
    private static final float JELLY = 0.07f;
    private static final float TILT = 0.35f;

    private record Split(float yaw, long start, long duration) {}

    // Écrite par l'écoute d'état, lue au rendu.
    private static final Map<Integer, Split> splits = new ConcurrentHashMap<>();

    // 0 dessin plein, -1 ou +1 pour l'une des deux moitiés.
    private static final ThreadLocal<Integer> SIDE = ThreadLocal.withInitial(() -> 0);

    private CubeSlimeSplit() {}

    public static void init() {
        ModState.listen(KEY, CubeSlimeSplit::onState);
    }

    private static void onState(String value) {
        long now = System.currentTimeMillis();
        Map<Integer, Split> listed = new HashMap<>();
        if (!value.isEmpty()) {
            for (String entry : value.split(",")) {
                // id:yaw:phaseTicks:durationTicks
                String[] parts = entry.split(":");
                // Entries with fewer than four fields are skipped; extra fields are ignored.
                if (parts.length < 4) continue;
                try {
                    int id = Integer.parseInt(parts[0]);
                    // Fente déjà connue : on garde son horloge.
                    Split known = splits.get(id);
                    // Example: phase 10 and duration 40 ticks give start = now - 500 ms and
                    // duration 2000 ms; the 1 ms floor prevents division by zero.
                    listed.put(id, known != null
                            ? known
                            : new Split(Float.parseFloat(parts[1]),
                                    now - Math.round(Double.parseDouble(parts[2]) * TICK_MS),
                                    Math.max(1, Math.round(Double.parseDouble(parts[3]) * TICK_MS))));
                } catch (NumberFormatException ignored) {
                    // Entrée illisible : ignorée.
                }
            }
        }
        // Les fentes absentes de l'état disparaissent.
        splits.keySet().retainAll(listed.keySet());
        splits.putAll(listed);
    }

    // Avancement de 0 à 1, ou NaN sans fente en cours pour cet id.
    public static float progress(int id) {
        Split split = splits.get(id);
        if (split == null) return Float.NaN;
        // Example: 1000 ms elapsed of 2000 gives 0.5; before the start or past the end it stays at
        // 0 or 1.
        return Mth.clamp((float) (System.currentTimeMillis() - split.start) / split.duration, 0.0f, 1.0f);
    }

    public static float yaw(int id) {
        Split split = splits.get(id);
        return split == null ? 0.0f : split.yaw;
    }

    // Vrai une fois le volume séparé en deux moitiés.
    public static boolean halves(float progress) {
        // NaN compares false, so an id with no split never counts as halves.
        return progress >= PINCH;
    }

    public static int side() {
        return SIDE.get();
    }

    public static void side(int side) {
        SIDE.set(side);
    }

    public static void apply(float progress, PoseStack poseStack) {
        if (Float.isNaN(progress)) return; // pas de fente en cours
        if (progress < PINCH) {
            // At u = 1 the pulse is 1 and the scale is 1.6, 0.8, 0.75, matching the halves'
            // starting sizes.
            float u = progress / PINCH;
            float e = smooth(u);
            // Three wobbles over the phase; y is multiplied and z divided by the pulse.
            float pulse = 1.0f + JELLY * Mth.sin(u * Mth.PI * 6.0f) * (0.4f + 0.6f * e);
            poseStack.scale(1.0f + STRETCH * e, (1.0f - SAG * e) * pulse, (1.0f - THIN * e) / pulse);
            return;
        }
        int side = SIDE.get();
        if (side == 0) return;

        float v = smooth((progress - PINCH) / (1.0f - PINCH));
        float width = Mth.lerp(v, 0.8f, 0.5f);
        float height = Mth.lerp(v, 0.8f, 0.5f);
        float depth = Mth.lerp(v, 0.75f, 0.5f);
        poseStack.translate(side * Mth.lerp(v, 0.2f, OFFSET), 0.0f, 0.0f);
        // The tilt peaks at 0.35 rad halfway and returns to 0 at the end.
        poseStack.mulPose(Axis.ZP.rotation(side * TILT * Mth.sin(v * Mth.PI)));
        poseStack.scale(width, height, depth);
    }

    private static float smooth(float t) {
        t = Mth.clamp(t, 0.0f, 1.0f);
        // Smoothstep: 0 to 1 with zero slope at both ends.
        return t * t * (3.0f - 2.0f * t);
    }
}
