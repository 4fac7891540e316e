package lgf.mods.ss1.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Le visuel de la vague de corruption du Chronocube : les côtés de chaque anneau
 * tracés en traits violets, bloc par bloc, posés sur la surface de chaque colonne.
 *
 * <p>L'état reçu ([floor:dash:fade, puis x1:z1:x2:z2:alpha par anneau]) est décodé
 * à la réception, jamais à chaque frame. Les colonnes sont sondées au plus une fois
 * par seconde, ou dès que l'état change.
 */
public final class CubeCorruptionRings {
    /**
     * State key listened to in init; an empty value clears the rings.
     */
    public static final String KEY = "cube.rings";

    /** Le violet de la vague. */
    private static final float[] VIOLET = {0.62f, 0.32f, 1.0f};
    /** Demi-largeur du cœur du trait. */
    private static final float CORE = 0.05f;
    /** Demi-largeur du halo autour du trait. */
    private static final float HALO = 0.24f;
    /** Part de l'alpha du trait que reçoit le bord intérieur du halo. */
    private static final float HALO_SHARE = 0.45f;
    /** Hauteur du trait au-dessus de la surface sondée. */
    private static final double LIFT = 0.03;
    /** Nombre de blocs sondés vers le bas depuis une case ouverte. */
    private static final int DOWN = 12;
    /** Nombre de blocs sondés vers le haut depuis une case pleine. */
    private static final int UP = 4;
    /** Hauteur maximale d'une forme sans collision qui compte encore comme surface. */
    private static final double THIN = 0.2;
    /** Fraction de la distance de fondu où le trait commence à s'estomper. */
    private static final double FADE_START = 0.7;
    /** Durée pendant laquelle les sondages des colonnes restent valables. */
    private static final long SURVEY_NANOS = 1_000_000_000L;

    private record Ring(double x1, double z1, double x2, double z2, float alpha) { }

    private record Marks(int floor, int dash, double fade, List<Ring> rings) { }

    private record Dash(Vec3 a, Vec3 b, boolean alongX, float alpha) { }

    /**
     * Written by the state listener and read once per frame into a local, so a frame always works
     * from a single parsed state.
     */
    private static volatile Marks marks;
    /**
     * Compared by identity: each received state parses to a new object, so any new state forces a
     * fresh survey even if its text is unchanged.
     */
    private static Marks surveyedFor;
    private static long surveyedAt;
    private static List<Dash> dashes = List.of();

    private CubeCorruptionRings() { }

    static void init() {
        ModState.listen(KEY, CubeCorruptionRings::onState);
        LevelRenderEvents.COLLECT_SUBMITS.register(CubeCorruptionRings::render);
    }

    private static void onState(String s) {
        marks = parse(s);
    }

    private static Marks parse(String s) {
        // An empty state means no rings, so the previous rings stop being drawn.
        if (s.isEmpty()) return null;
        String[] parts = s.split(",");
        try {
            String[] head = parts[0].split(":");
            List<Ring> rings = new ArrayList<>();
            for (int i = 1; i < parts.length; i++) {
                String[] r = parts[i].split(":");
                // A ring with fewer than five fields is skipped; the other rings still count.
                if (r.length < 5) continue;
                rings.add(new Ring(
                        Double.parseDouble(r[0]), Double.parseDouble(r[1]),
                        Double.parseDouble(r[2]), Double.parseDouble(r[3]),
                        Mth.clamp(Float.parseFloat(r[4]), 0f, 1f)));
            }
            // No usable ring gives null. For "3:2:40,0:0:10:10:1" the result is floor 3, dash 2,
            // fade 40 and one ring. dash is at least 0, where 0 draws solid sides. fade is at
            // least 1, which keeps the divisor in fade() above zero.
            return rings.isEmpty()
                    ? null
                    : new Marks(Integer.parseInt(head[0]), Math.max(0, Integer.parseInt(head[1])),
                            Math.max(1, Double.parseDouble(head[2])), rings);
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    private static void render(LevelRenderContext ctx) {
        Marks m = marks;
        if (m == null) {
            // Forgetting the survey makes the next state be surveyed at once.
            surveyedFor = null;
            dashes = List.of();
            return;
        }
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return;
        long now = System.nanoTime();
        if (m != surveyedFor || now - surveyedAt >= SURVEY_NANOS) {
            dashes = survey(level, m);
            surveyedFor = m;
            surveyedAt = now;
        }
        if (dashes.isEmpty()) return;
        Vec3 cam = ctx.levelState().cameraRenderState.pos;
        // Copied to locals so the geometry callback draws this frame's dashes with this frame's
        // fade.
        List<Dash> drawn = dashes;
        double fade = m.fade();
        ctx.submitNodeCollector().submitCustomGeometry(ctx.poseStack(), CubeGlow.type(),
                (pose, buffer) -> {
                    for (Dash d : drawn) draw(buffer, pose, cam, d, fade);
                });
    }

    /** Les traits des quatre côtés de chaque anneau visible, sondés à partir du
     * bloc au-dessus du sol de l'état. */
    private static List<Dash> survey(ClientLevel level, Marks m) {
        List<Dash> list = new ArrayList<>();
        int top = m.floor() + 1;
        for (Ring r : m.rings()) {
            if (r.alpha() <= 0f) continue;
            // Two sides run along X at z1 and z2, and two run along Z at x1 and x2.
            edge(level, list, r.x1(), r.x2(), r.z1(), true, top, m.dash(), r.alpha());
            edge(level, list, r.x1(), r.x2(), r.z2(), true, top, m.dash(), r.alpha());
            edge(level, list, r.z1(), r.z2(), r.x1(), false, top, m.dash(), r.alpha());
            edge(level, list, r.z1(), r.z2(), r.x2(), false, top, m.dash(), r.alpha());
        }
        return list;
    }

    /** Découpe un côté en blocs, saute un groupe de {@code dash} blocs sur deux
     * (pointillés), et pose chaque morceau sur la surface de sa colonne. Les
     * colonnes sans surface trouvée ne reçoivent rien. */
    private static void edge(ClientLevel level, List<Dash> list, double a, double b,
                             double fixed, boolean alongX, int top, int dash, float alpha) {
        int fixedBlock = Mth.floor(fixed);
        // For a=2.5 and b=5.2 the pieces are [2.5,3], [3,4], [4,5] and [5,5.2].
        for (int block = Mth.floor(a); block < b; block++) {
            // With dash 2, blocks 0 and 1 are drawn, 2 and 3 are skipped, and so on. floorDiv and
            // floorMod keep this pattern steady across negative coordinates.
            if (dash > 0 && Math.floorMod(Math.floorDiv(block, dash), 2) == 1) continue;
            double s = Math.max(a, block);
            double e = Math.min(b, block + 1);
            // Slivers shorter than 0.05 of a block are dropped.
            if (e - s < 0.05) continue;
            double floor = alongX
                    ? surface(level, block, fixedBlock, top)
                    : surface(level, fixedBlock, block, top);
            if (Double.isNaN(floor)) continue;
            double y = floor + LIFT;
            list.add(alongX
                    ? new Dash(new Vec3(s, y, fixed), new Vec3(e, y, fixed), true, alpha)
                    : new Dash(new Vec3(fixed, y, s), new Vec3(fixed, y, e), false, alpha));
        }
    }

    /** La surface de la colonne sondée depuis {@code top} : si la case est ouverte,
     * on descend d'au plus DOWN blocs jusqu'à une surface ; sinon on monte d'au plus
     * UP blocs jusqu'à la première case ouverte, dont on prend la surface, ou à
     * défaut celle de la case pleine en dessous. NaN si rien n'est trouvé. */
    private static double surface(ClientLevel level, int x, int z, int top) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, top, z);
        if (open(level, pos)) {
            // Checks top and then up to DOWN cells below it, 13 cells in all.
            for (int i = 0; i <= DOWN; i++) {
                double h = top(level, pos);
                if (!Double.isNaN(h)) return h;
                pos.move(Direction.DOWN);
            }
            return Double.NaN;
        }
        for (int i = 0; i < UP; i++) {
            pos.move(Direction.UP);
            if (open(level, pos)) {
                double h = top(level, pos);
                if (!Double.isNaN(h)) return h;
                // The open cell had no thin surface, so the line sits on the solid cell just below
                // it.
                pos.move(Direction.DOWN);
                return top(level, pos);
            }
        }
        // The column was solid for all UP cells above top.
        return Double.NaN;
    }

    /** Case ouverte : ni fluide ni forme de collision. */
    private static boolean open(ClientLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.getFluidState().isEmpty()
                && state.getCollisionShape(level, pos).isEmpty();
    }

    /** Le sommet d'une case : le plus haut entre la collision et le fluide ; à
     * défaut, le contour s'il ne dépasse pas THIN ; NaN sinon. */
    private static double top(ClientLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        FluidState fluid = state.getFluidState();
        VoxelShape shape = state.getCollisionShape(level, pos);
        double geom = Double.NaN;
        if (!shape.isEmpty()) {
            geom = pos.getY() + shape.max(Direction.Axis.Y);
        }
        if (!fluid.isEmpty()) {
            geom = Double.isNaN(geom) ? pos.getY() + fluid.getHeight(level, pos) : Math.max(geom, pos.getY() + fluid.getHeight(level, pos));
        }
        if (!Double.isNaN(geom)) return geom;
        VoxelShape outline = state.getShape(level, pos);
        // Only a low shape with no collision, at most THIN high, counts as a surface; taller
        // shapes leave the column unresolved.
        if (!outline.isEmpty() && outline.max(Direction.Axis.Y) <= THIN) {
            return pos.getY() + outline.max(Direction.Axis.Y);
        }
        return Double.NaN;
    }

    /** Le trait : un cœur plein et un halo dégradé de chaque côté, atténués avec la
     * distance à la caméra. */
    private static void draw(VertexConsumer out, PoseStack.Pose pose, Vec3 cam, Dash d, double fade) {
        // Fading uses the distance from the dash midpoint to the camera.
        float alpha = d.alpha() * fade(d.a().add(d.b()).scale(0.5).distanceTo(cam), fade);
        if (alpha <= 0.005f) return;
        // The width runs horizontally, at right angles to the dash.
        Vec3 side = d.alongX() ? new Vec3(0, 0, 1) : new Vec3(1, 0, 0);
        Vec3 a = d.a();
        Vec3 b = d.b();
        Vec3 core = side.scale(CORE);
        Vec3 halo = side.scale(HALO);
        float r = VIOLET[0];
        float g = VIOLET[1];
        float bl = VIOLET[2];
        float lower = alpha * HALO_SHARE;
        CubeGlow.quad(out, pose, cam, a.subtract(core), alpha, b.subtract(core), alpha,
                b.add(core), alpha, a.add(core), alpha, r, g, bl);
        // Each halo band runs from lower alpha at the core edge to 0 at HALO.
        CubeGlow.quad(out, pose, cam, a.add(core), lower, b.add(core), lower, b.add(halo), 0f, a.add(halo), 0f, r, g, bl);
        CubeGlow.quad(out, pose, cam, a.subtract(core), lower, b.subtract(core), lower, b.subtract(halo), 0f, a.subtract(halo), 0f, r, g, bl);
    }

    private static float fade(double distance, double fade) {
        // With fade 40 the dash is full up to 28 blocks and gone at 40. At 34 blocks, t = 6/12 =
        // 0.5, and the smoothstep also gives 0.5.
        float t = (float) Mth.clamp((fade - distance) / (fade * (1 - FADE_START)), 0, 1);
        return t * t * (3 - 2 * t);
    }
}
