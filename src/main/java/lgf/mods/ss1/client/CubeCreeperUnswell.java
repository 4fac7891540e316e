package lgf.mods.ss1.client;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lgf.mods.core.net.ModState;
import lgf.mods.ss1.mixin.CreeperAccessor;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Creeper;

/**
 * Dégonfle côté client les creepers listés par l'état : pour chacun, une phase de
 * dégonflement puis une phase de calme, mesurées sur l'horloge du Chronocube de
 * l'entité. Pendant ce temps, leur gonflement est remis à zéro à chaque tick.
 */
public final class CubeCreeperUnswell {
    public static final String KEY = "cube.unswell";

    private static final double TICK_MS = 50.0;

    private record Calm(long start, long unswell, long calm) { }

    private static final Map<Integer, Calm> calms = new ConcurrentHashMap<>();

    private CubeCreeperUnswell() { }

    public static void init() {
        ModState.listen(KEY, CubeCreeperUnswell::onState);
        ClientTickEvents.END_CLIENT_TICK.register(CubeCreeperUnswell::quench);
    }

    private static void onState(String s) {
        Map<Integer, Calm> next = new HashMap<>();
        if (!s.isEmpty()) {
            for (String e : s.split(",")) {
                String[] p = e.split(":");
                if (p.length < 4) continue;
                try {
                    int id = Integer.parseInt(p[0]);
                    Calm prev = calms.get(id);
                    long now = CubeTimeStop.millis(id);
                    next.put(id, prev != null ? prev : new Calm(
                            now - Math.round(Double.parseDouble(p[1]) * TICK_MS),
                            Math.max(1L, Math.round(Double.parseDouble(p[2]) * TICK_MS)),
                            Math.round(Double.parseDouble(p[3]) * TICK_MS)));
                } catch (NumberFormatException ignored) {
                    // entrée illisible : ignorée
                }
            }
        }
        calms.keySet().retainAll(next.keySet());
        calms.putAll(next);
    }

    /** Le gonflement imposé à l'entité : décroît de 1 à 0 pendant le dégonflement,
     *  reste à 0 pendant le calme, NaN en dehors (ou si l'entité n'est pas listée). */
    public static float swelling(int entityId) {
        Calm c = calms.get(entityId);
        if (c == null) return Float.NaN;
        long elapsed = CubeTimeStop.millis(entityId) - c.start;
        if (elapsed < c.unswell) {
            return 1f - Mth.clamp((float) elapsed / c.unswell, 0f, 1f);
        }
        return elapsed < c.unswell + c.calm ? 0f : Float.NaN;
    }

    /** Remet à zéro le gonflement courant et précédent des creepers encore en
     *  dégonflement ou en calme. */
    private static void quench(Minecraft client) {
        if (calms.isEmpty() || client.level == null) return;
        for (int id : calms.keySet()) {
            if (Float.isNaN(swelling(id))) continue;
            Entity e = client.level.getEntity(id);
            if (e instanceof Creeper creeper) {
                CreeperAccessor access = (CreeperAccessor) creeper;
                access.lgfSs1$setSwell(0);
                access.lgfSs1$setOldSwell(0);
            }
        }
    }
}
