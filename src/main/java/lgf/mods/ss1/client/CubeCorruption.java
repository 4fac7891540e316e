package lgf.mods.ss1.client;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lgf.mods.core.net.ModState;

import net.minecraft.util.ARGB;

/**
 * Client-side body tint for mobs by the corruption percentage the server sends.
 */
public final class CubeCorruption {

    /** {@code "id:percent,id:percent,..."}. */
    public static final String KEY = "cube.corruption";

    /** The tint at a full bar. */
    private static final int FULL_TINT = 0xFF9E5CFF;

    /** How fast the shown percentage moves toward the target. */
    private static final float PERCENT_PER_SECOND = 40F;

    /** Below this percentage no tint is applied. */
    private static final float VISIBLE_FROM = 1F;

    private static final class Gauge {
        volatile float target;
        /** The percentage currently drawn; it moves toward the target over time. */
        volatile float shown;
        long at = System.nanoTime();

        Gauge(float target) {
            this.target = target;
        }
    }

    private static final Map<Integer, Gauge> gauges = new ConcurrentHashMap<>();

    private CubeCorruption() {
    }

    static void init() {
        ModState.listen(KEY, CubeCorruption::onState);
    }

    private static void onState(String value) {
        Map<Integer, Float> listed = new HashMap<>();
        if (!value.isEmpty()) {
            for (String part : value.split(",")) {
                String[] kv = part.split(":");
                if (kv.length < 2) continue;
                try {
                    listed.put(Integer.parseInt(kv[0].trim()), Float.parseFloat(kv[1].trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        // Drop mobs no longer listed; known ones keep their shown value and move to the new target.
        gauges.keySet().retainAll(listed.keySet());
        listed.forEach((id, percent) -> {
            Gauge existing = gauges.get(id);
            if (existing == null) gauges.put(id, new Gauge(percent));
            else existing.target = percent;
        });
    }

    /**
     * The body tint for a mob, or -1 (no tint) when it has no visible corruption.
     */
    public static int tint(int entityId) {
        if (gauges.isEmpty()) return -1;
        Gauge gauge = gauges.get(entityId);
        if (gauge == null) return -1;
        long now = System.nanoTime();
        float step = (now - gauge.at) / 1e9F * PERCENT_PER_SECOND;
        gauge.at = now;
        float shown = gauge.shown < gauge.target
                ? Math.min(gauge.target, gauge.shown + step)
                : Math.max(gauge.target, gauge.shown - step);
        gauge.shown = shown;
        if (shown < VISIBLE_FROM) return -1;
        return ARGB.srgbLerp(Math.min(1F, shown / 100F), -1, FULL_TINT);
    }

    /**
     * Lets a render state carry the mob's corruption tint.
     */
    public interface Tagged {
        void lgfSs1$setCubeCorruption(int value);

        int lgfSs1$cubeCorruption();
    }
}
