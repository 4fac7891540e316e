/*
 * Draws short-lived healing effects in the client world from a comma-separated state string: a
 * curved beam between two entities, a flash and a burst of falling sparks on the target, and a
 * rising heal number. onState turns each new entry into a Jump keyed by its number and backdates
 * its start by the announced age. render then runs once per frame. It drops finished jumps and
 * steps the sparks. It re-reads entity positions and fires each jump's spark burst once the beam
 * reaches the target. It then submits beam, flash and spark quads through CubeGlow and the heal
 * text as camera-facing labels. The jump map and spark list are shared by the listener and the
 * renderer, and both methods are synchronized on the class.
 */
package lgf.mods.ss1.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.util.ARGB;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/**
 * Arcs de soin en chaîne entre deux entités : aucun billboard, aucune particule,
 * que des quads coloriés émis dans le type de rendu de CubeGlow.
 *
 *   - le faisceau relie les deux torses et suit chaque mouvement des entités ;
 *   - sur la cible, un éclair fugace puis une GERBE D'ÉTINCELLES qui jaillit et
 *     retombe sous la gravité ;
 *   - le montant soigné monte ensuite au-dessus de la tête : "+N ❤".
 *
 * Piloté par l'état client {@code "cube.chain"} (ModState) -
 * {@code "numéro:source:cible:soin:âge(ticks)"}, un saut par champ séparé par des
 * virgules. Le début est retrouvé en horodatant la réception puis en
 * soustrayant l'âge annoncé. Un numéro déjà connu est ignoré.
 */
public final class CubeChainArcs {

    public static final String KEY = "cube.chain";

    /**
     * Converts the announced age from ticks to milliseconds; an age of 4 ticks moves the start 200
     * ms into the past.
     */
    private static final double TICK_MS = 50.0;
    /**
     * Beam timeline from start: unfolds for 150 ms, holds until 400 ms, and has faded out by 850
     * ms.
     */
    private static final long TRAVEL_MS = 150;    // le faisceau se déplie
    private static final long HOLD_MS = 250;
    private static final long FADE_MS = 450;

    /**
     * The curve's control point sits 0.15 × length + 0.25 blocks above the midpoint; for endpoints
     * 4 blocks apart that is 0.85, so the quadratic curve itself peaks 0.425 above the straight
     * line.
     */
    private static final double SAG = 0.15, SAG_MIN = 0.25;
    /**
     * Sample count for both the main path and each crackle strand.
     */
    private static final int ARC_POINTS = 28;

    // faisceau : halo vert large, corps pâle, coeur blanc
    private static final float HALO_WIDTH = 0.60f;
    private static final float BODY_WIDTH = 0.24f;
    private static final float CORE_WIDTH = 0.09f;
    private static final float CRACKLE_WIDTH = 0.035f;
    private static final int CRACKLES = 2;
    /**
     * Scale for the Gaussian side offsets of the crackle strands, multiplied by sin(πt) so the
     * strands meet the beam at both ends.
     */
    private static final double CRACKLE_SPREAD = 0.14;
    private static final long CRACKLE_MS = 45;    // nouvelle forme toutes les 45 ms

    /**
     * The flash lasts 300 ms from arrival and grows to a 0.9-block radius.
     */
    private static final long FLASH_MS = 300;
    private static final float FLASH_RADIUS = 0.90f;

    /**
     * Burst tuning: 20 sparks per jump, speeds in blocks per second, and drag as a per-second
     * damping rate. Each spark lives a random 350 to 750 ms.
     */
    private static final int SPARKS = 20;
    private static final float SPARK_UP = 2.4f;
    private static final float SPARK_OUT = 1.3f;
    private static final float SPARK_GRAVITY = 2.0f;   // chute, en blocs/s²
    private static final float SPARK_DRAG = 1.5f;
    private static final long SPARK_MIN_MS = 350;
    private static final long SPARK_MAX_MS = 750;

    /**
     * The heal number is visible for 1400 ms after arrival, rises 0.8 blocks, and is scaled from
     * font units to blocks.
     */
    private static final long NUMBER_MS = 1400;
    private static final double NUMBER_RISE = 0.80;
    private static final double NUMBER_ABOVE = 0.45; // au-dessus de la tête
    private static final float NUMBER_SCALE = 0.03f;

    /**
     * Anything within 0.8 blocks of the camera is invisible, anything beyond 1.8 is at full
     * strength, and the range between is eased by near.
     */
    private static final double NEAR_FADE_FROM = 0.8, NEAR_FADE_TO = 1.8;

    /**
     * RGB components in 0..1 for CubeGlow; the int constants below are packed RGB for text.
     */
    private static final float[] GREEN = {0.43f, 1.0f, 0.55f};
    private static final float[] PALE = {0.88f, 1.0f, 0.86f};   // quasi blanc
    private static final float[] CREAM = {1.0f, 0.97f, 0.75f};
    private static final float[] GOLD = {1.0f, 0.88f, 0.45f};   // quelques étincelles chaudes
    private static final int NUMBER_GREEN = 0x7CFF8C;
    private static final int NUMBER_HEART = 0xFF5555;
    private static final int NUMBER_OUTLINE = 0x0B2A12;

    /**
     * Keyed by jump number; an entry's presence here is what makes a repeated number ignored, and
     * entries leave only when done reports true in render.
     */
    private static final Map<Integer, Jump> jumps = new HashMap<>();
    /**
     * Sparks outlive their jump and are removed only by their own age in moveSparks.
     */
    private static final List<Spark> sparks = new ArrayList<>();
    private static final Random random = new Random();
    /**
     * Wall-clock time of the previous frame; 0 means no frame yet, so the first frame moves sparks
     * by zero seconds.
     */
    private static long lastFrame;

    private CubeChainArcs() {}

    /**
     * Nothing is parsed or drawn until this registers the state listener and the render hook.
     */
    public static void init() {
        ModState.listen(KEY, CubeChainArcs::onState);
        LevelRenderEvents.COLLECT_SUBMITS.register(CubeChainArcs::render);
    }

    /**
     * Entries with fewer than five fields or any unparsable number are skipped; extra fields are
     * ignored. Example: "7:12:34:6:2" received at 10000 ms gives jump 7 from 12 to 34, healing 6,
     * starting at 9900.
     */
    private static synchronized void onState(final String value) {
        if (value.isEmpty()) return;
        long now = System.currentTimeMillis();
        for (String raw : value.split(",")) {
            String[] p = raw.split(":");
            if (p.length < 5) continue;
            try {
                int number = Integer.parseInt(p[0]);
                if (jumps.containsKey(number)) continue; // déjà connu
                int from = Integer.parseInt(p[1]);
                double healed = Double.parseDouble(p[3]);
                long ageMs = Math.round(Long.parseLong(p[4]) * TICK_MS);
                jumps.put(number, new Jump(number, from, Integer.parseInt(p[2]), healed, now - ageMs));
            } catch (NumberFormatException ignored) {
            }
        }
    }

    /** Un saut de la chaîne, tel qu'on l'affiche. */
    private static final class Jump {
        final int number;      // numéro du saut
        final int from;        // id de la source, négatif quand il n'y a pas de faisceau
        final int to;
        final double healed;
        final long start;      // début du saut (réception moins l'âge annoncé)
        final long arrival;    // quand le faisceau atteint la cible
        final int seed;
        /**
         * Refreshed by follow each frame; they stay null until the entity is first found and keep
         * their last value if it disappears.
         */
        Vec3 fromChest, toChest, toHead;
        /**
         * Set once the spark burst has fired, so each jump bursts only once.
         */
        boolean burst;

        Jump(int number, int from, int to, double healed, long start) {
            this.number = number;
            this.from = from;
            this.to = to;
            this.healed = healed;
            this.start = start;
            // Avec un faisceau, la cible n'est atteinte qu'une fois le trait déplié.
            this.arrival = from >= 0 ? start + TRAVEL_MS : start;
            // Derived from the number so a jump's crackle pattern is reproducible; int
            // multiplication wraps silently on overflow.
            this.seed = number * -1640531535;
        }

        boolean linked() {
            return from >= 0;
        }

        /**
         * A jump lasts until both its beam and its number have ended. Linked: beam ends at
         * start+850 and the number at start+150+1400 = start+1550, so it is done after start+1550.
         * Unlinked: start+1400.
         */
        boolean done(long now) {
            long arcEnd = linked() ? start + TRAVEL_MS + HOLD_MS + FADE_MS : start;
            long numberEnd = arrival + NUMBER_MS; // l'arrivée peut être postérieure au début
            return now > Math.max(arcEnd, numberEnd);
        }

        /**
         * Suit les entités : les extrémités reprennent leurs positions interpolées à chaque image.
         */
        void follow(final ClientLevel level, final float partial) {
            // If the target is missing or removed, the previous endpoints are kept, so the effect
            // stays where the entity was last seen.
            Entity target = level.getEntity(to);
            if (target != null && !target.isRemoved()) {
                Vec3 feet = target.getPosition(partial);
                toChest = feet.add(0, target.getBbHeight() * 0.6, 0);
                toHead = feet.add(0, target.getBbHeight() + 0.45, 0);
            }
            if (!linked()) return;                       // pas de source : pas de faisceau
            Entity source = level.getEntity(from);
            if (source != null && !source.isRemoved()) {
                fromChest = source.getPosition(partial).add(0, source.getBbHeight() * 0.6, 0);
            }
        }
    }

    /** Une étincelle de la gerbe. */
    private static final class Spark {
        /**
         * Position in blocks and velocity in blocks per second; born and life are wall-clock
         * milliseconds.
         */
        Vec3 pos, velocity;
        final long born, life;
        final float[] color;

        Spark(Vec3 pos, Vec3 velocity, long born, long life, float[] color) {
            this.pos = pos;
            this.velocity = velocity;
            this.born = born;
            this.life = life;
            this.color = color;
        }
    }

    /**
     * Each spark gets a random horizontal direction at 0.52 to 1.3 blocks/s, an upward speed of
     * 1.2 to 2.4 blocks/s, and a start point within ±0.25 horizontally and ±0.3 vertically of the
     * chest. Every third spark (7 of the 20) is gold, the rest green.
     */
    private static void gerbe(final Vec3 chest, long now) {
        for (int i = 0; i < SPARKS; i++) {
            double angle = random.nextDouble() * Mth.TWO_PI;
            double out = SPARK_OUT * (0.4 + 0.6 * random.nextDouble());
            Vec3 v = new Vec3(
                    Math.cos(angle) * out,
                    SPARK_UP * (0.5 + 0.5 * random.nextDouble()),
                    Math.sin(angle) * out);
            Vec3 p = chest.add(
                    (random.nextDouble() - 0.5) * 0.5,
                    (random.nextDouble() - 0.5) * 0.6,
                    (random.nextDouble() - 0.5) * 0.5);
            sparks.add(new Spark(p, v, now,
                    SPARK_MIN_MS + (long) (random.nextFloat() * (SPARK_MAX_MS - SPARK_MIN_MS)),
                    i % 3 == 0 ? GOLD : GREEN));
        }
    }

    /**
     * Expired sparks are removed first. The rest take an explicit Euler step: position moves with
     * the old velocity, then velocity is damped by max(0, 1 − 1.5·s) and loses 2·s vertically. At
     * 16 ms that is a factor of 0.976 and a drop of 0.032.
     */
    private static void moveSparks(float seconds, long now) {
        Iterator<Spark> iterator = sparks.iterator();
        while (iterator.hasNext()) {
            Spark spark = iterator.next();
            if (now - spark.born > spark.life) {
                iterator.remove();
                continue;
            }
            spark.pos = spark.pos.add(spark.velocity.scale(seconds));
            spark.velocity = spark.velocity.scale(Math.max(0f, 1f - SPARK_DRAG * seconds))
                    .add(0, -SPARK_GRAVITY * seconds, 0);
        }
    }

    /** Texte de soin prêt à dessiner : contenu, position et opacité. */
    private record HealText(FormattedCharSequence text, Vec3 at, float alpha) {}

    private static synchronized void render(final LevelRenderContext context) {
        long now = System.currentTimeMillis();
        // The step is capped at 0.1 s, so after a 500 ms stall sparks move as if only 100 ms had
        // passed.
        float seconds = lastFrame == 0 ? 0 : Math.min(0.1f, (now - lastFrame) / 1000f);
        lastFrame = now;
        jumps.values().removeIf(jump -> jump.done(now));
        moveSparks(seconds, now);
        // Nothing is submitted when there is no jump and no spark left.
        if (jumps.isEmpty() && sparks.isEmpty()) return;

        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        // Partial tick, so follow interpolates entity positions between ticks.
        float partial = mc.getDeltaTracker().getGameTimeDeltaPartialTick(false);

        List<Jump> drawn = new ArrayList<>();
        List<HealText> numbers = new ArrayList<>();
        for (Jump jump : jumps.values()) {
            // Without a level, follow is skipped and the jump is drawn at its last known
            // positions.
            if (level != null) jump.follow(level, partial);
            if (jump.toChest == null) continue;          // cible pas encore vue : on attend
            // The burst fires on the first frame at or after arrival, at the chest position of
            // that frame.
            if (!jump.burst && now >= jump.arrival) {
                jump.burst = true;
                gerbe(jump.toChest, now);
            }
            drawn.add(jump);
            HealText text = number(jump, now);
            if (text != null) numbers.add(text);
        }
        Vec3 camera = context.levelState().cameraRenderState.pos;
        // Copied so the geometry callback works on this frame's sparks, independent of later
        // changes to the shared list.
        List<Spark> lit = new ArrayList<>(sparks);
        PoseStack poseStack = context.poseStack();
        // Beams and flashes for every drawn jump, then all sparks, go into a single submission
        // with CubeGlow's render type.
        context.submitNodeCollector().submitCustomGeometry(poseStack, CubeGlow.type(), (pose, buffer) -> {
            for (Jump jump : drawn) {
                arc(buffer, pose, camera, jump, now);
                flash(buffer, pose, camera, jump, now);
            }
            for (Spark spark : lit) spark(buffer, pose, camera, spark, now);
        });
        Quaternionf facing = context.levelState().cameraRenderState.orientation;
        // Text is submitted separately, one label per number, after the geometry.
        for (HealText number : numbers) write(context, poseStack, camera, facing, number);
    }

    /**
     * At age 600 ms, reveal is 1 and fade is 1 − 200/450 ≈ 0.56; a negative age gives reveal 0,
     * and the beam is skipped.
     */
    private static void arc(final VertexConsumer buffer, final PoseStack.Pose pose, final Vec3 camera,
                            final Jump j, long now) {
        if (!j.linked() || j.fromChest == null) return;
        long age = now - j.start;
        float reveal = Mth.clamp(age / (float) TRAVEL_MS, 0, 1);          // le trait se déplie
        float fade = age < TRAVEL_MS + HOLD_MS ? 1
                : 1 - Mth.clamp((age - TRAVEL_MS - HOLD_MS) / (float) FADE_MS, 0, 1);
        if (reveal <= 0.01f || fade <= 0.01f) return;

        Vec3 a = j.fromChest, b = j.toChest;
        double length = a.distanceTo(b);
        Vec3 mid = a.add(b).scale(0.5).add(0, SAG * length + SAG_MIN, 0);

        Vec3[] path = new Vec3[ARC_POINTS];
        float[] light = new float[ARC_POINTS];
        float[] outerW = new float[ARC_POINTS], bodyW = new float[ARC_POINTS], coreW = new float[ARC_POINTS];
        for (int i = 0; i < ARC_POINTS; i++) {
            // t only covers the revealed fraction, so the beam grows from the source toward the
            // target.
            float t = reveal * i / (ARC_POINTS - 1);
            path[i] = bezier(a, mid, b, t);
            // Width and brightness taper within 0.08 of either end of the revealed part, floored
            // at 0.35: t=0.04 gives 0.5, and t=0.02 clamps to 0.35.
            float edge = Mth.clamp(Math.min(t, reveal - t) / 0.08f, 0.35f, 1f);
            // While unfolding, brightness ramps from 0.7 at the source to 1 at the moving tip.
            float tip = reveal < 1 ? 0.7f + 0.3f * (t / reveal) : 1f;
            light[i] = edge * tip * near(path[i], camera);
            outerW[i] = HALO_WIDTH * edge;
            bodyW[i] = BODY_WIDTH * edge;
            coreW[i] = CORE_WIDTH * edge;
        }

        // Three layers on the same path, widest and faintest first, with the white core drawn
        // last.
        CubeGlow.ribbon(buffer, pose, camera, path, light, outerW, 0.30f * fade, GREEN[0], GREEN[1], GREEN[2]);
        CubeGlow.ribbon(buffer, pose, camera, path, light, bodyW, 0.70f * fade, PALE[0], PALE[1], PALE[2]);
        CubeGlow.ribbon(buffer, pose, camera, path, light, coreW, 1f * fade, 1f, 1f, 1f);

        // friture : deux filets serrés dont le tracé change toutes les 45 ms
        Vec3 along = b.subtract(a);
        Vec3[] basis = frame(along);
        // The beat changes every 45 ms. Seeding with jump seed, beat and strand index keeps each
        // strand's shape fixed within a beat and different from the other strand.
        long beat = now / CRACKLE_MS;
        for (int c = 0; c < CRACKLES; c++) {
            Random jitter = new Random(j.seed + beat * 31L + c * 7919L);
            Vec3[] forked = new Vec3[ARC_POINTS];
            for (int i = 0; i < ARC_POINTS; i++) {
                float t = reveal * i / (ARC_POINTS - 1);
                double amount = CRACKLE_SPREAD * Math.sin(Math.PI * Mth.clamp(t, 0, 1));
                forked[i] = path[i]
                        .add(basis[0].scale(jitter.nextGaussian() * amount))
                        .add(basis[1].scale(jitter.nextGaussian() * amount));
            }
            CubeGlow.ribbon(buffer, pose, camera, forked, light, CRACKLE_WIDTH, 0.9f * fade,
                    CREAM[0], CREAM[1], CREAM[2]);
        }
    }

    /** Pop d'éclair sur la cible : disque tourné vers la caméra, soudain et net. */
    private static void flash(final VertexConsumer buffer, final PoseStack.Pose pose, final Vec3 camera,
                              final Jump j, long now) {
        // Time is measured from arrival, not start, so on a linked jump the flash begins when the
        // beam reaches the target.
        float t = (now - j.arrival) / (float) FLASH_MS;
        if (t < 0 || t >= 1) return;
        Vec3 center = j.toChest;
        // At t=0.5 the radius is 0.9 × 0.75 = 0.675 and the alpha 0.25 before the near factor.
        float radius = FLASH_RADIUS * (1 - (1 - t) * (1 - t));  // part vite
        float alpha = (1 - t) * (1 - t) * near(center, camera); // s'éteint net
        if (alpha <= 0.01f) return;
        Vec3[] plane = facing(camera, center);               // le pop fait toujours face au joueur
        CubeGlow.disc(buffer, pose, camera, center, plane[0], plane[1],
                new float[]{0.0f, 0.35f * radius, radius},
                new float[]{0.80f * alpha, 0.4f * alpha, 0f},
                GREEN[0], GREEN[1], GREEN[2], 24);
    }

    /** Une étincelle : halo large à sa couleur et coeur fin presque blanc. */
    private static void spark(final VertexConsumer buffer, final PoseStack.Pose pose, final Vec3 camera,
                              final Spark s, long now) {
        // Alpha follows (1−t)^1.5, about 0.35 halfway through life.
        float t = Mth.clamp((float) (now - s.born) / s.life, 0, 1);
        float alpha = (float) Math.pow(1 - t, 1.5) * near(s.pos, camera);
        if (alpha <= 0.01f) return;
        // The tail lies 45 ms of travel behind the spark. Below about 0.22 blocks/s that is
        // shorter than 0.01, so a fixed 0.01-block downward tail is used.
        Vec3 tail = s.pos.subtract(s.velocity.scale(0.045));  // la traînée suit la trajectoire
        if (tail.distanceToSqr(s.pos) < 0.0001) tail = s.pos.add(0, -0.01, 0);
        Vec3[] points = {tail, s.pos};
        // Brightness runs from dim at the tail to full at the head.
        float[] light = {0.15f, 1f};
        // halo coloré, puis coeur pâle par-dessus
        CubeGlow.ribbon(buffer, pose, camera, points, light, 0.11f, 0.35f * alpha,
                s.color[0], s.color[1], s.color[2]);
        CubeGlow.ribbon(buffer, pose, camera, points, light, 0.035f, 0.95f * alpha, PALE[0], PALE[1], PALE[2]);
    }

    private static HealText number(final Jump j, long now) {
        // No number for heals below 0.05, for a target never seen, or before the beam arrives.
        if (j.healed < 0.05 || j.toHead == null || now < j.arrival) return null;
        float t = (now - j.arrival) / (float) NUMBER_MS;
        if (t >= 1) return null;
        // Full alpha for the first 60 %, then a linear fade: t=0.8 gives 0.5.
        float alpha = t < 0.6f ? 1 : 1 - (t - 0.6f) / 0.4f;
        double rise = NUMBER_RISE * (1 - (1 - t) * (1 - t)); // part vite, flotte
        // The amount is halved: healed 6 shows "+3"; healed 5 shows "2,5", because the French
        // locale uses a decimal comma.
        double points = j.healed / 2.0;                      // "+3 ❤" vaut 3 cœurs
        String amount = points == Math.rint(points)
                ? String.valueOf((long) points) : String.format(Locale.FRANCE, "%.1f", points);
        Component line = Component.literal("+" + amount + " ").withColor(NUMBER_GREEN)
                .append(Component.literal("❤").withColor(NUMBER_HEART));
        return new HealText(line.getVisualOrderText(), j.toHead.add(0, rise, 0), alpha);
    }

    private static void write(final LevelRenderContext context, final PoseStack poseStack, final Vec3 camera,
                              final Quaternionf facing, final HealText text) {
        // Alpha is converted to 0..255, and labels below 8 are skipped.
        int a = Math.round(Mth.clamp(text.alpha(), 0, 1) * 255);
        if (a < 8) return;
        Font font = Minecraft.getInstance().font;
        poseStack.pushPose();
        // The position is made camera-relative, then rotated by the camera orientation so the text
        // faces the viewer. The negative y scale keeps the downward-drawing font upright.
        poseStack.translate(text.at().x - camera.x, text.at().y - camera.y, text.at().z - camera.z);
        poseStack.mulPose(facing);
        poseStack.scale(NUMBER_SCALE, -NUMBER_SCALE, NUMBER_SCALE);
        // Shifting left by half the text width centres the label on its point; 0xF000F0 is
        // full-bright packed light.
        context.submitNodeCollector().submitText(poseStack, -font.width(text.text()) / 2f, 0f, text.text(),
                false, Font.DisplayMode.NORMAL, 0xF000F0, ARGB.color(a, 0xFFFFFF), 0,
                ARGB.color(a, NUMBER_OUTLINE));
        poseStack.popPose();
    }

    /**
     * Quadratic Bézier: t=0 gives a, t=1 gives b, and c only pulls the curve.
     */
    private static Vec3 bezier(Vec3 a, Vec3 c, Vec3 b, double t) {
        double u = 1 - t;
        return a.scale(u * u).add(c.scale(2 * u * t)).add(b.scale(t * t));
    }

    /** [vers la droite, vers le haut] dans le plan face au joueur - éclat toujours de face. */
    private static Vec3[] facing(final Vec3 camera, final Vec3 center) {
        // If the camera sits on the centre, the z axis is used as the view. A nearly vertical view
        // uses the x axis as right, avoiding a zero cross product. Returns right and up, both of
        // unit length.
        Vec3 view = center.subtract(camera);
        view = view.lengthSqr() < 1e-8 ? new Vec3(0, 0, 1) : view.normalize();
        Vec3 right = Math.abs(view.y) < 0.95
                ? view.cross(new Vec3(0, 1, 0)).normalize()
                : new Vec3(1, 0, 0);
        return new Vec3[]{right, right.cross(view).normalize()};
    }

    private static Vec3[] frame(final Vec3 along) {
        // Gives two unit vectors perpendicular to the beam, with the same fallbacks as facing for
        // zero length and near-vertical beams.
        Vec3 forward = along.lengthSqr() < 1e-10 ? new Vec3(0, 0, 1) : along.normalize();   // repère perpendiculaire au trait
        Vec3 right = Math.abs(forward.y) < 0.95
                ? forward.cross(new Vec3(0, 1, 0)).normalize()
                : new Vec3(1, 0, 0);
        return new Vec3[]{right, forward.cross(right).normalize()};
    }

    /** Atténuation de proximité : pas d'éclair dans le nez de la caméra (1re personne). */
    private static float near(final Vec3 point, final Vec3 camera) {
        // Smoothstep over the fade range: 1.3 blocks gives 0.5, and 1.0 block gives 0.2² × 2.6 =
        // 0.104.
        float t = (float) Mth.clamp((point.distanceTo(camera) - NEAR_FADE_FROM)
                / (NEAR_FADE_TO - NEAR_FADE_FROM), 0, 1);
        return t * t * (3 - 2 * t);
    }
}
