package lgf.mods.ss1.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import lgf.mods.core.net.ModState;
import lgf.mods.ss1.LGFSS1Client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;

/**
 * La bulle du Chronocube : zone reçue par {@code ModState} sous la clé {@link #KEY}. Autour de la
 * zone, blocs, fluides et entités sont masqués ; à l'intérieur, seule la bedrock l'est.
 */
public final class CubeBubble {
    public static final String KEY = "cube.bubble";

    /** Durées d'apparition et de disparition de la bulle. */
    private static final long FADE_IN_MS = 600;
    private static final long FADE_OUT_MS = 700;

    /** Marge autour de la zone dans laquelle le décor est masqué. */
    static final int MARGIN = 48;

    /** Délai après lequel on signale que le maillage de Sodium n'est pas passé par la bulle. */
    private static final long SODIUM_CHECK_MS = 3000;

    private static final BlockState AIR = Blocks.AIR.defaultBlockState();
    private static final FluidState NO_FLUID = Fluids.EMPTY.defaultFluidState();

    /** Un état par mise à jour réseau : jamais de champs parallèles relus pendant une autre. */
    private record Stage(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        boolean inside(int x, int y, int z) {
            return x >= minX && x <= maxX && y >= minY && y <= maxY && z >= minZ && z <= maxZ;
        }

        boolean near(int x, int y, int z) {
            return x >= minX - MARGIN && x <= maxX + MARGIN
                    && y >= minY - MARGIN && y <= maxY + MARGIN
                    && z >= minZ - MARGIN && z <= maxZ + MARGIN;
        }
    }

    private static volatile Stage stage;
    private static volatile Vec3 center;
    /** Dernier numéro reçu : un état répété pendant que la bulle est active est ignoré. */
    private static volatile int number = -1;
    private static volatile long startedAt;
    private static volatile long clearedAt;

    /** Zones à remailler, remplies par le thread réseau et vidées au tick client. */
    private static final Queue<Stage> remesh = new ConcurrentLinkedQueue<>();
    private static volatile boolean sodiumSeen;
    private static boolean sodiumWarned;

    private CubeBubble() {
    }

    static void init() {
        ModState.listen(KEY, CubeBubble::onState);
        ClientTickEvents.END_CLIENT_TICK.register(CubeBubble::tick);
    }

    private static void onState(String value) {
        long now = System.currentTimeMillis();
        if (value.isEmpty()) {
            Stage shown = stage;
            if (shown != null) {
                stage = null;
                remesh.add(shown);
            }
            if (startedAt != 0 && clearedAt == 0) {
                clearedAt = now;
            }
            CubeVanish.release();
            return;
        }
        // seq:cx:cy:cz:x1:y1:z1:x2:y2:z2 - un message plus court est ignoré.
        String[] parts = value.split(":");
        if (parts.length < 10) {
            return;
        }
        try {
            int received = Integer.parseInt(parts[0]);
            if (received == number && stage != null) {
                return;
            }
            Vec3 point = new Vec3(Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), Double.parseDouble(parts[3]));
            int[] b = new int[6];
            for (int i = 0; i < 6; i++) {
                b[i] = Integer.parseInt(parts[4 + i].trim());
            }
            Stage next = new Stage(Math.min(b[0], b[3]), Math.min(b[1], b[4]), Math.min(b[2], b[5]),
                    Math.max(b[0], b[3]), Math.max(b[1], b[4]), Math.max(b[2], b[5]));
            Stage before = stage;
            number = received;
            center = point;
            stage = next;
            // L'ancienne et la nouvelle zone sont remaillées quand elles diffèrent.
            if (before != null && !before.equals(next)) {
                remesh.add(before);
            }
            if (!next.equals(before)) {
                remesh.add(next);
            }
            if (before == null) {
                startedAt = now;
            }
            clearedAt = 0;
        } catch (NumberFormatException ignored) {
        }
    }

    private static void tick(Minecraft minecraft) {
        ClientLevel level = minecraft.level;
        Stage s;
        while ((s = remesh.poll()) != null) {
            if (level != null) {
                int reach = MARGIN + 1;
                level.setSectionRangeDirty(
                        SectionPos.blockToSectionCoord(s.minX - reach),
                        Math.max(level.getMinSectionY(), SectionPos.blockToSectionCoord(s.minY - reach)),
                        SectionPos.blockToSectionCoord(s.minZ - reach),
                        SectionPos.blockToSectionCoord(s.maxX + reach),
                        Math.min(level.getMaxSectionY(), SectionPos.blockToSectionCoord(s.maxY + reach)),
                        SectionPos.blockToSectionCoord(s.maxZ + reach));
            }
        }
        if (!sodiumWarned && stage != null && !sodiumSeen
                && System.currentTimeMillis() - startedAt > SODIUM_CHECK_MS
                && FabricLoader.getInstance().isModLoaded("sodium")) {
            sodiumWarned = true;
            LGFSS1Client.LOGGER.warn("[lgf-ss1] Chronocube : le maillage de Sodium ne passe pas par la bulle (LevelSlice a changé ?) — la bedrock reste visible pendant l'aspiration");
        }
    }

    /** 0 hors bulle, 1 pleinement ouverte. */
    static float presence(long now) {
        if (startedAt == 0) {
            return 0;
        }
        float in = Mth.clamp((now - startedAt) / (float) FADE_IN_MS, 0f, 1f);
        float out = clearedAt == 0 ? 1f : Mth.clamp(1f - (now - clearedAt) / (float) FADE_OUT_MS, 0f, 1f);
        return in * out;
    }

    public static boolean active() {
        return stage != null;
    }

    /** Centre envoyé par le serveur. */
    static Vec3 center() {
        return center;
    }

    /** Ce qui doit s'afficher à une position : les blocs effacés par {@code CubeVanish} priment, puis la bulle. */
    public static BlockState shown(int x, int y, int z, BlockState state) {
        if (state.isAir()) {
            return state;
        }
        if (CubeVanish.hides(x, y, z)) {
            return AIR;
        }
        Stage s = stage;
        if (s == null) {
            return state;
        }
        return hides(s, x, y, z, state) ? AIR : state;
    }

    /** Variante appelée par le maillage de Sodium : note qu'il passe bien par la bulle. */
    public static BlockState shownBySodium(int x, int y, int z, BlockState state) {
        if (!sodiumSeen) {
            sodiumSeen = true;
        }
        return shown(x, y, z, state);
    }

    /** Les fluides autour de la zone sont masqués comme les blocs. */
    public static FluidState shownFluid(int x, int y, int z, FluidState fluid) {
        if (fluid.isEmpty()) {
            return fluid;
        }
        if (CubeVanish.hides(x, y, z)) {
            return NO_FLUID;
        }
        Stage s = stage;
        if (s != null && !s.inside(x, y, z) && s.near(x, y, z)) {
            return NO_FLUID;
        }
        return fluid;
    }

    static boolean hides(BlockPos pos, BlockState state) {
        Stage s = stage;
        return s != null && hides(s, pos.getX(), pos.getY(), pos.getZ(), state);
    }

    private static boolean hides(Stage s, int x, int y, int z, BlockState state) {
        if (s.inside(x, y, z)) {
            return state.getBlock() == Blocks.BEDROCK;
        }
        return s.near(x, y, z);
    }

    /** Les entités hors de la zone sont masquées, sauf celle de la caméra. */
    public static boolean hides(Entity entity) {
        Stage s = stage;
        return s != null && entity != Minecraft.getInstance().getCameraEntity()
                && !s.inside(Mth.floor(entity.getX()), Mth.floor(entity.getY()), Mth.floor(entity.getZ()));
    }

    /** Vrai pour un point hors de la zone tant que la bulle est active. */
    public static boolean hidesPoint(double x, double y, double z) {
        Stage s = stage;
        return s != null && !s.inside(Mth.floor(x), Mth.floor(y), Mth.floor(z));
    }
}
