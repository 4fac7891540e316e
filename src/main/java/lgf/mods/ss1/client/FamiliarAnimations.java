package lgf.mods.ss1.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;

/**
 * Client-side familiar animations ("emotes").
 *
 * An animation is started per entity id with {@link #start}, resolved to a {@link Pose} with
 * {@link #pose} and applied to a pose stack with {@link #apply}. New animations are added by
 * extending the {@link #pose} switch.
 */
public final class FamiliarAnimations {

  // ===== animation ids =====
  public static final byte RESET        = 0;  // none: stops the running animation
  public static final byte CLOSE        = 1;  // eyes close, body shrinks small and breathes
  public static final byte OPEN         = 2;  // eyes open, gentle alert pop
  public static final byte JOY          = 3;  // squash & stretch hop with one flip
  public static final byte FLAT         = 4;  // melt flat, drift, recover
  public static final byte SPRING_Y     = 5;  // vertical slinky
  public static final byte SPRING_X     = 6;  // horizontal stretch smear
  public static final byte BLUSH        = 7;  // flustered: go red, withdraw, slow glance then hide
  public static final byte ENERGY       = 8;  // charge, white flash, spin, recover
  public static final byte SHAKE        = 9;  // strong hit shake
  public static final byte SHIVER       = 10; // calm tremble
  public static final byte ANGRY        = 11; // red flashes + stomps
  public static final byte SCARED       = 12; // startle hop, then small shivering
  public static final byte FART         = 13; // strain, burst, green drift
  public static final byte SPAWN_POP    = 14; // pop-in spawn
  public static final byte SPAWN_GROUND = 15; // rise out of the ground with a spin
  public static final byte DESPAWN_POP  = 16; // spiral upward and vanish
  public static final byte DESPAWN_GROUND = 17; // ground: wobble, sink, spin, vanish
  public static final byte ARRIVE       = 18; // arrival pop with a turn-around
  public static final byte RAGE         = 19; // escalating overcharge: growth, accelerating frenzy, red blinks, white pulses, then a spinning shrink back and settle

  /** Peak scale reached by RAGE. */
  private static final float RAGE_MAX = 2.0f;

  // ===== constants =====
  private static final float CLOSED = 0.15f;      // "eyes closed" body scale
  private static final float HALF = 0.25f;        // origin-centered half height
  private static final float MIN_SCALE = 0.001f;
  private static final float PI = (float) Math.PI;
  private static final float TAU = PI * 2f;
  private static final float FLAT_TIMELINE = 50f;
  private static final float[] STOMPS = {6f, 14f, 22f};

  private static final int WHITE = 0xFFFFFFFF;
  private static final int STRAIN_RED = 0xFFFFA890;  // FART strain
  private static final int SICK_GREEN = 0xFFC4F09A;  // FART aftermath
  private static final int PALE_BLUE = 0xFFC4D8FF;   // SHIVER cold wash
  private static final int RAGE_RED = 0xFFFF6A5A;    // RAGE outburst

  /** A started animation: what, when (wall-clock), how long (ticks). */
  public record Active(byte animation, long startMillis, int ticks) {
    /** Elapsed time in ticks, wall-clock based so it is framerate independent. */
    float elapsed() {
      // A tick is 50 ms here, so 1000 ms elapsed reads as 20 ticks regardless of frame rate.
      return (System.currentTimeMillis() - startMillis) / 50f;
    }

    float progress() {
      // A zero or negative duration counts as finished instead of dividing by zero.
      return ticks <= 0 ? 1f : FamiliarAnimations.clamp01(elapsed() / ticks);
    }

    boolean over() {
      // The comparison is strict, so an animation is still live at exactly its last tick.
      return elapsed() > ticks;
    }
  }

  /** Render transform. Fields start neutral — compose deltas with *= and +=. */
  public static final class Pose {
    public float sx = 1f, sy = 1f, sz = 1f;
    // Offset applied before the rotations and the scale; ty points up.
    public float tx, ty, tz;
    public float yaw, pitch, roll; // degrees
    public boolean red;            // red look for the renderer
    public float white;            // 0..1 fade towards white
    public int tint = WHITE;       // ARGB tint; WHITE = unchanged

    void scale(float s) {
      sx *= s;
      sy *= s;
      sz *= s;
    }

    /** Squash: y scale k, x/z widen by k^-0.35; k is floored at 0.05 so it never goes fully flat. */
    void squash(float k) {
      // Widening does not keep volume: k = 0.25 widens x and z by about 1.62, leaving about 0.66
      // of the volume.
      k = Math.max(k, 0.05f);
      float w = (float) Math.pow(k, -0.35);
      sy *= k;
      sx *= w;
      sz *= w;
    }
  }

  private static final Map<Integer, Active> ACTIVE = new HashMap<>();

  private FamiliarAnimations() {
  }

  // ===== state tracking =====

  /** Starts an animation for the entity; animation 0 stops the running one. */
  public static void start(int entityId, byte animation, short ticks) {
    if (animation == RESET) {
      ACTIVE.remove(entityId);
      return;
    }
    // Each entity holds one animation: a new start replaces the running one and restarts its
    // clock. A negative short duration is over at once.
    ACTIVE.put(entityId, new Active(animation, System.currentTimeMillis(), ticks));
  }

  /** Drops all running animations. */
  public static void clear() {
    ACTIVE.clear();
  }

  public static Active current(int entityId) {
    Active active = ACTIVE.get(entityId);
    if (active == null) {
      return null;
    }
    // Expired entries are only dropped here, on lookup, or by a RESET start or clear().
    if (active.over()) {
      ACTIVE.remove(entityId);
      return null;
    }
    return active;
  }

  /** Resolve the active animation into a pose, or null for "just idle". */
  public static Pose pose(Active active) {
    if (active == null) {
      return null;
    }
    // A fresh pose per call, so every delta composes from neutral.
    Pose p = new Pose();
    float e = active.elapsed();
    int d = active.ticks();
    switch (active.animation()) {
      case CLOSE        -> close(p, e);
      case OPEN         -> open(p, e);
      case JOY          -> joy(p, e);
      // FLAT's phases sit on a fixed 50-tick timeline, so elapsed time is rescaled by the real
      // duration. For example, d = 100 puts elapsed 20 at timeline 10. The max(1, d) keeps a zero
      // or negative duration from dividing by zero.
      case FLAT         -> flat(p, e * FLAT_TIMELINE / Math.max(1, d));
      case SPRING_Y     -> springY(p, e);
      case SPRING_X     -> springX(p, e);
      case BLUSH        -> blush(p, e, d);
      case ENERGY       -> energy(p, e);
      case SHAKE        -> shake(p, active.progress());
      case SHIVER       -> shiver(p, e, active.progress());
      case ANGRY        -> angry(p, e);
      case SCARED       -> scared(p, e);
      case FART         -> fart(p, e);
      case SPAWN_POP    -> spawnPop(p, e);
      case SPAWN_GROUND -> spawnGround(p, e);
      case DESPAWN_POP  -> despawnPop(p, e);
      case DESPAWN_GROUND -> despawnGround(p, e);
      case ARRIVE       -> arrive(p, e);
      case RAGE         -> rage(p, e);
      // An unknown id resolves to idle, but its entry stays until its duration runs out.
      default           -> {
        return null;
      }
    }
    return p;
  }

  /** The pose's average horizontal scale relative to rest (1.0 = normal, also for no pose). */
  public static float footprint(Pose pose) {
    return pose == null ? 1f : (pose.sx + pose.sz) / 2f;
  }

  /** Applies the pose to the given pose stack. */
  public static void apply(Pose pose, PoseStack poseStack) {
    if (pose == null) {
      return;
    }
    // Positive ty and tz are negated into the stack's axes; tx passes through unchanged.
    poseStack.translate(pose.tx, -pose.ty, -pose.tz);
    if (pose.yaw != 0f || pose.pitch != 0f || pose.roll != 0f) {
      // The pivot depends on sy because the scale is applied after the rotations. With sy = 1 the
      // pivot is at -0.25 and with sy = 2 at -0.5, so the body turns about the center of its
      // scaled height.
      float center = -HALF * pose.sy; // rotate about the body center, keep the renderer origin anchored
      poseStack.translate(0f, center, 0f);
      if (pose.yaw != 0f) {
        poseStack.mulPose(Axis.YP.rotationDegrees(pose.yaw));
      }
      if (pose.pitch != 0f) {
        poseStack.mulPose(Axis.XP.rotationDegrees(pose.pitch));
      }
      if (pose.roll != 0f) {
        poseStack.mulPose(Axis.ZP.rotationDegrees(pose.roll));
      }
      poseStack.translate(0f, -center, 0f);
    }
    // A phase that shrinks to 0 (spawn rise, despawn spiral) is floored at MIN_SCALE, so no axis
    // ever gets a zero or negative (mirroring) scale.
    poseStack.scale(Math.max(pose.sx, MIN_SCALE), Math.max(pose.sy, MIN_SCALE), Math.max(pose.sz, MIN_SCALE));
  }

  // ===== curve library (all assume elapsed >= 0) =====

  private static float clamp01(float v) {
    return Mth.clamp(v, 0f, 1f);
  }

  /** raw 0..1 at elapsed e within [from, to] */
  private static float seg(float e, float from, float to) {
    // The bounds must satisfy to > from, since equal bounds divide by zero. For example, seg(7, 4,
    // 10) = 0.5.
    return clamp01((e - from) / (to - from));
  }

  /** smoothstep for easing when both endpoints are at rest */
  private static float ease(float k) {
    // Slope is zero at both ends; k = 0.5 maps to 0.5.
    return k * k * (3f - 2f * k);
  }

  private static float easeOut(float k) {
    float r = 1f - k;
    return 1f - r * r * r;
  }

  private static float easeIn(float k) {
    return k * k * k;
  }

  /** overshoot above 1 for a pop that lands on 1 */
  private static float backOut(float k) {
    float c1 = 1.70158f;
    float c3 = c1 + 1f;
    float r = k - 1f;
    // Returns 0 at k = 0 and 1 at k = 1, peaking near 1.1 around k = 0.58.
    return 1f + c3 * r * r * r + c1 * r * r;
  }

  /** damped spring settling towards 0 over normalized time t (1 at t=0, 0 at t=1) */
  private static float settle(float k, float cycles, float decay) {
    // cycles sets the number of swings over the span and decay how fast they fade. The (1 - k)
    // factor forces exactly 0 at the end.
    return (float) (Math.exp(-decay * k) * Math.cos(k * TAU * cycles)) * (1f - k);
  }

  /** damped oscillation around 0, starting and ending at 0 */
  private static float wobble(float k, float cycles, float decay) {
    return (float) (Math.exp(-decay * k) * Math.sin(k * TAU * cycles)) * (1f - k);
  }

  private static int mix(float k, int from, int to) {
    return ARGB.srgbLerp(clamp01(k), from, to);
  }

  // ===== animations =====

  private static void close(Pose p, float e) {
    // a drowsy half-spin, the eyes slide shut and the body shrinks low
    // into calm breathing.
    if (e < 4f) {
      p.yaw += 25f * Mth.sin(seg(e, 0f, 4f) * TAU);
    }
    float s = 1f - 0.85f * ease(seg(e, 4f, 10f));
    if (e >= 4f && e < 10f) {
      p.roll += 5f * Mth.sin(e * 3f);
    }
    if (e >= 10f) {
      s = CLOSED * (1f + 0.12f * Mth.sin(e * 0.5f)); // breathing at 15% size
      // a brief peek: grow a little and glance around, then settle back
      float peek = seg(e, 20f, 34f);
      if (peek > 0f && peek < 1f) {
        float out = Mth.sin(peek * PI);
        // The peek pulls the body toward 0.4 size and back, peaking at tick 27.
        s = Mth.lerp(out, s, 0.4f);
        p.yaw += 35f * Mth.sin(peek * TAU) * out;
      }
    }
    p.scale(s);
  }

  private static void scared(Pose p, float e) {
    // startle hop with a white flash, shrink small, then keep shivering
    // small instead of dissolving.
    p.red = true;
    float jump = seg(e, 0f, 5f);
    if (jump < 1f) {
      p.ty += 0.18f * Mth.sin(jump * PI);
      p.pitch += -22f * Mth.sin(jump * PI);
      p.white += 0.6f * (1f - jump);
    }
    float s = 1f - 0.85f * ease(seg(e, 3f, 6f));
    if (e >= 6f) {
      s = CLOSED * (1f + 0.18f * Mth.sin(e * 5f)); // hyper breathing
      p.roll += 10f * Mth.sin(e * 4.3f);
    }
    p.scale(s);
  }

  /**
   * backOut lands on 1 at tick 6 and wobble starts at 0, so the two halves meet at scale 1.
   */
  private static void open(Pose p, float e) {
    // calm eyes snap open: a quick alert pop, look around, settle.
    float s = e < 6f
      ? CLOSED + (1f - CLOSED) * backOut(seg(e, 0f, 6f))
      : 1f + 0.12f * wobble(seg(e, 6f, 14f), 2f, 4f);
    p.scale(s);
    p.white += 0.5f * (1f - seg(e, 0f, 6f));
    if (e >= 8f) {
      float k = seg(e, 8f, 14f);
      p.yaw += 18f * Mth.sin(k * TAU * 2f) * (1f - k);
    }
  }

  private static void joy(Pose p, float e) {
    // one happy hop with squash and stretch and a flip
    if (e < 5f) {
      p.squash(1f - 0.3f * ease(seg(e, 0f, 5f)));   // anticipation crouch
    } else if (e < 19f) {
      p.squash(1f + 0.3f * (1f - ease(seg(e, 5f, 10f)))); // launch stretch eases out
      p.pitch += 360f * ease(seg(e, 5f, 19f));             // the flip
    } else {
      p.squash(1f - 0.28f * settle(seg(e, 19f, 30f), 1.5f, 3f)); // landing squish, bouncy recovery
    }
  }

  private static void flat(Pose p, float e) {
    // flatten fast, hang flat and breathing while drifting,
    // then recover in steps and wake with a wiggle.
    if (e < 3f) {
      p.squash(1f - 0.75f * easeOut(seg(e, 0f, 3f)));
      return;
    }
    if (e < 24f) {
      p.squash(0.25f + 0.03f * Mth.sin(e * 0.8f)); // breathing flat
      p.sx *= 1f + 0.05f * Mth.sin(e * 0.6f + 1f); // lazy peristalsis
      p.sz *= 1f - 0.05f * Mth.sin(e * 0.6f + 1f);
      p.roll += 5f * Mth.sin(e * 0.3f);            // drifting sidewise
      p.yaw += 10f * Mth.sin(e * 0.2f);
      return;
    }
    float h; // stepped recovery: half height, 3/4 height, overshoot,
    //          then settle upright.
    if (e < 30f) {
      // seg clamps at 1, so each step holds its height until the next begins: 0.5 from 27 to 30
      // and 0.75 from 33 to 36.
      h = Mth.lerp(backOut(seg(e, 24f, 27f)), 0.25f, 0.5f);
    } else if (e < 36f) {
      h = Mth.lerp(backOut(seg(e, 30f, 33f)), 0.5f, 0.75f);
    } else if (e < 40f) {
      // The 1.15 target equals the settle's start value 1 + 0.15, so the hand-off at tick 40 is
      // continuous.
      h = Mth.lerp(backOut(seg(e, 36f, 40f)), 0.75f, 1.15f);
    } else {
      h = 1f + 0.15f * settle(seg(e, 40f, 50f), 1.5f, 3f);
    }
    p.squash(h);
    if (e >= 42f) {
      float k = seg(e, 42f, 50f);
      p.yaw += 22f * Mth.sin(k * TAU * 3f) * (1f - k);    // waking stretch wiggle
    }
  }

  private static void springY(Pose p, float e) {
    // vertical slinky: compress hard, hop up while spinning once,
    // then a damped slinky bounce
    if (e < 6f) {
      float k = ease(seg(e, 0f, 6f));
      p.squash(1f - 0.45f * k);
      p.sx *= 1f + 0.04f * k * Mth.sin(e * 9f);
      return;
    }
    float air = seg(e, 6f, 20f);
    if (air < 1f) {
      p.ty += 0.6f * Mth.sin(air * PI);
    }
    p.yaw += 360f * easeOut(air); // one full spin during the hop
    p.squash(1f + 0.7f * settle(seg(e, 6f, 40f), 3f, 3f));
  }

  private static void springX(Pose p, float e) {
    // gather in narrow and tall, then stretch wide and rubber-band
    // back, recover.
    if (e < 6f) {
      float k = ease(seg(e, 0f, 6f));
      p.sx *= 1f - 0.35f * k;
      p.sz *= 1f - 0.35f * k;
      p.sy *= 1f + 0.3f * k;
      p.roll += 4f * k * Mth.sin(e * 8f); // restless vibration before the launch
      return;
    }
    float k = seg(e, 6f, 40f);
    float a = 0.8f * settle(k, 3f, 3f);
    // z trails by 0.06 of the span, about 2 of its 34 ticks, and holds its start value 0.8 until
    // then.
    float b = 0.8f * settle(Math.max(0f, k - 0.06f), 3f, 3f); // z lags slightly behind x
    p.sx *= 1f + a;
    p.sz *= 1f + b;
    // At the start a = b = 0.8, so the height drops to 0.68.
    p.sy *= 1f - 0.2f * (a + b);
    p.roll += 14f * wobble(k, 2.5f, 3f);                 // jet meander
    p.pitch += 10f * wobble(k, 2f, 3f);
  }

  private static void fart(Pose p, float e) {
    // bubbling strain (trembling hunch, tinted red), a sudden burst
    // with squash-and-stretch turning green, then a green nod back to normal
    if (e < 10f) {
      float k = seg(e, 0f, 10f);
      p.squash(1f - 0.15f * ease(k));
      float tremble = 0.05f * k * Mth.sin(e * 9f);
      p.sx *= 1f + tremble;
      p.sz *= 1f - tremble;
      p.roll += 6f * k * Mth.sin(e * 7f);
      p.tint = mix(ease(k), WHITE, STRAIN_RED);
      return;
    }
    if (e < 22f) {
      // burst is 1 at tick 10 and 0 by tick 13.
      float burst =  1 - easeOut(seg(e, 10f, 13f)); // strongest right at the burst
      p.sx *= 1f + 0.25f * burst;
      p.sz *= 1f + 0.25f * burst;
      p.sy *= 1f - 0.2f * burst;
      float v = 1f - seg(e, 10f, 22f);            // fading wobble
      p.sx *= 1f + 0.09f * v * Mth.sin(e * 12f);         // squash and stretch wavering
      p.sz *= 1f - 0.09f * v * Mth.sin(e * 12f + 1f);
      p.roll += 9f * v * Mth.sin(e * 11f);
      p.yaw += 7f * v * Mth.sin(e * 8.5f);
      p.ty += 0.03f * v * Math.abs(Mth.sin(e * 10f));
      // The tint turns from red to green over the first 2 ticks of the burst.
      p.tint = mix(seg(e, 10f, 12f), STRAIN_RED, SICK_GREEN);
      return;
    }
    float k = seg(e, 22f, 30f);
    p.squash(1f - 0.12f * Mth.sin(k * PI));
    p.pitch += 10f * Mth.sin(k * PI);
    p.tint = mix(k, SICK_GREEN, WHITE);
  }

  private static void blush(Pose p, float e, int d) {
    // flustered: go red, withdraw, turn away,
    // glance back halfway through, then ease out at the end
    float out = ease(seg(e, d - 8f, d));
    float amount = ease(seg(e, 0f, 4f)) * (1f - out);
    // Because ease(0.5) = 0.5, the red look switches off 4 ticks before the end.
    p.red = out < 0.5f; // the red look ends halfway through the ease-out
    p.sy *= 1f - 0.12f * amount;
    p.sx *= 1f - 0.06f * amount;
    p.sz *= 1f - 0.06f * amount;
    float away = ease(seg(e, 4f, 10f));
    // A half-sine over 8 ticks starting at mid-duration. While it is up, (1 - glance) turns the
    // yaw back toward the front.
    float glance = Mth.sin(seg(e, d * 0.5f, d * 0.5f + 8f) * PI);
    p.yaw += (55f * away * (1f - glance) + 6f * Mth.sin(e * 0.35f)) * (1f - out);
    p.roll += 7f * amount;
  }

  private static void energy(Pose p, float e) {
    // pre-charge shiver, one flashy spinning burst,
    // then a bouncy recovery.
    if (e < 8f) {
      float k = seg(e, 0f, 8f);
      p.scale(1f + 0.14f * ease(k) + 0.04f * Mth.sin(e * 10f));
      p.tx += 0.02f * k * Mth.sin(e * 13f);
      p.tz += 0.02f * k * Mth.cos(e * 11f);
      p.white += 0.35f * k * (0.5f + 0.5f * Mth.sin(e * 2.5f));
      return;
    }
    if (e < 22f) {
      float k = seg(e, 8f, 22f);
      p.yaw += 720f * easeOut(k); // two full turns...
      p.squash(1.25f - 0.2f * k); // ...while stretched tall, easing back
      p.white += 0.6f * (1f - k);
      return;
    }
    p.squash(1f - 0.25f * settle(seg(e, 22f, 32f), 1.5f, 3f));
  }

  private static void shake(Pose p, float k) {
    // big and fast: head shake + puff; k is the progress (0..1), so everything
    // fades to nothing towards the end
    float v = 1f - k;
    float s = Mth.sin(k * PI * 8f);
    p.yaw += 32f * s * v;
    p.roll += 6f * Mth.sin(k * PI * 5f) * v;
    float puff = 0.1f * Math.abs(s) * v;
    p.sx *= 1f + puff;
    p.sz *= 1f + puff;
    p.sy *= 1f - 0.8f * puff;
  }

  private static void shiver(Pose p, float e, float k) {
    // small: a tight shiver with a pale blue tint that fades out over the
    // progress k.
    float v = 1f - k;
    p.sy *= 1f - 0.07f * v;
    p.sx *= 1f + 0.07f * v * Mth.sin(e * 5f);
    p.sz *= 1f - 0.07f * v * Mth.sin(e * 5f);
    p.roll += 7f * v * Mth.sin(e * 4.3f);
    p.tx += 0.02f * v * Mth.sin(e * 6.1f);
    p.tint = mix(v, WHITE, PALE_BLUE);
  }

  private static void angry(Pose p, float e) {
    // infuriated: swell + puff, blinking red,
    // stomp three times while the swell slowly deflates.
    float puff = ease(seg(e, 0f, 4f)) * (1f - ease(seg(e, 28f, 36f)));
    p.sx *= 1f + 0.3f * puff;
    p.sz *= 1f + 0.3f * puff;
    p.sy *= 1f + 0.18f * puff;
    // Red blinks in 3-tick halves, on for 0-3, 6-9 and so on, until tick 30.
    p.red = e < 30f && ((int) (e / 3f)) % 2 == 0;
    for (float stomp : STOMPS) {
      // Each stomp lasts 6 ticks. The windows 6-12, 14-20 and 22-28 never overlap, so at most one
      // stomp adds height at a time.
      float k = seg(e, stomp, stomp + 6f);
      if (k <= 0f || k >= 1f) {
        continue;
      }
      // quick snap up, heavy slam down with a floor-shock squash
      p.ty += 0.22f * Mth.sin(Math.min(k / 0.7f, 1f) * PI); // up and down by 0.7
      if (k > 0.7f) {
        p.squash(1f - 0.25f * Mth.sin((k - 0.7f) / 0.3f * PI));
      }
    }
    p.yaw += 10f * puff * Mth.sin(e * 2.2f); // seething
    if (e >= 28f) {
      p.pitch += 12f * Mth.sin(seg(e, 28f, 40f) * PI); // a proud huff
    }
  }

  private static void rage(Pose p, float e) {
    // short flash, three growth pulses with an accelerating red frenzy,
    // white pulses at the peak, then a spinning shrink back and a bouncy settle
    if (e < 4f) {
      float k = seg(e, 0f, 4f);
      p.ty += 0.08f * Mth.sin(k * PI);
      p.white += 0.35f * (1f - k);
      p.squash(1f - 0.15f * Mth.sin(k * PI));
      return;
    }
    if (e < 38f) {
      float grow = 0f; // three pulses growing the body up to RAGE_MAX
      for (int i = 0; i < 3; i++) {
        // Each pulse adds a third over the windows 4-9, 14-19 and 24-29, so grow reaches 1 (scale
        // RAGE_MAX) by tick 29. Each backOut briefly overshoots its third.
        grow += backOut(seg(e, 4f + i * 10f, 9f + i * 10f)) / 3f;
      }
      float fury = seg(e, 4f, 38f);
      float j = 0.01f + 0.05f * fury; // frenzy growing alongside the speed
      p.scale(1f + (RAGE_MAX - 1f) * grow);
      p.sx *= 1f + j * Mth.sin(e * 9f);  // manic squash-and-stretch
      p.sz *= 1f - j * Mth.sin(e * 9f + 1f);
      p.tx += 0.03f * fury * Mth.sin(e * 7.3f);
      p.tz += 0.03f * fury * Mth.cos(e * 6.1f);
      p.roll += 7f * fury * Mth.sin(e * 5.7f);
      p.tint = mix(fury, WHITE, RAGE_RED);
      // The blink period shrinks from 4 ticks to 1.5 as fury rises, so the blinking speeds up.
      p.red = ((int) (e / Mth.lerp(fury, 4f, 1.5f))) % 2 == 0; // blinks
      if (e >= 34f) {  // white-out phase
        p.white += 0.4f * seg(e, 34f, 38f) * (0.5f + 0.5f * Mth.sin(e * 3f));
      }
      return;
    }
    if (e < 43f) { // spin with a hop,
      float k = easeOut(seg(e, 38f, 43f)); // thaw out of the red
      // The shrink ends at 0.8, the same value the settle starts from at tick 43 (1 - 0.2), so the
      // hand-off has no jump.
      p.scale(Mth.lerp(k, RAGE_MAX, 0.8f)); // and shrink back from the
      p.yaw += 540f * k;                   //  maximum to below normal size
      p.ty += 0.25f * Mth.sin(k * PI);
      p.tint = mix(k, RAGE_RED, WHITE);
      return;
    }
    float k = seg(e, 43f, 50f);  // settle fully
    p.scale(1f - 0.2f * settle(k, 1.5f, 3f));
    p.pitch += 10f * Mth.sin(k * PI);
  }

  private static void spawnPop(Pose p, float e) {
    // back-out pop with overshoot and a wobble, unwinding a turn,
    // a white glow fading out.
    p.scale(e < 7f
      ? backOut(seg(e, 0f, 7f))
      : 1f + 0.12f * wobble(seg(e, 7f, 16f), 2f, 3f));
    // The turn starts 200 degrees off and unwinds to 0 by tick 10.
    p.yaw += -200f * (1f - easeOut(seg(e, 0f, 10f)));
    p.white += 1f - seg(e, 0f, 8f);
  }

  private static void spawnGround(Pose p, float e) {
    // rise out of the ground tall and narrow, drop back with a squash, settle; spinning once throughout
    if (e < 8f) {
      float k = easeOut(seg(e, 0f, 8f));
      // The rise starts 0.45 below the rest position and ends 0.12 above it.
      p.ty += Mth.lerp(k, -0.45f, 0.12f);
      // Height starts at 0; the MIN_SCALE floor in apply keeps it drawable.
      p.sy *= 1.4f * k;
      p.sx *= 0.5f + 0.4f * k;
      p.sz *= 0.5f + 0.4f * k;
    } else if (e < 11f) {
      float k = seg(e, 8f, 11f);
      p.ty += 0.12f * (1f - k);
      p.squash(Mth.lerp(ease(k), 1.3f, 0.75f));
    } else {
      p.squash(1f - 0.25f * settle(seg(e, 11f, 20f), 1.5f, 3f));
    }
    p.yaw += 360f * easeOut(seg(e, 0f, 11f)); // one spin while rising and landing
    p.white += 0.6f * (1f - seg(e, 0f, 6f));
  }

  private static void despawnPop(Pose p, float e) {
    // wind up, then spiral upward shrinking to nothing.
    if (e < 5f) {
      float k = seg(e, 0f, 5f);
      p.pitch += 28f * Mth.sin(k * PI);
      p.squash(1f + 0.1f * Mth.sin(k * PI));
      return;
    }
    float k = seg(e, 5f, 14f);
    p.yaw += 540f * easeIn(k);
    p.scale(1f - easeIn(k));
    p.ty += 0.3f * k;
    p.white += k;
  }

  private static void despawnGround(Pose p, float e) {
    // wobble, lift, sink, shrink, spin — gone.
    if (e < 6f) {
      float k = seg(e, 0f, 6f);
      p.roll += 16f * Mth.sin(k * TAU * 2f) * (1f - k * 0.5f);
      return;
    }
    if (e < 9f) {
      float k = ease(seg(e, 6f, 9f));
      p.ty += 0.2f * k;     // lift up before sinking
      p.squash(1f + 0.2f * k);    // stretch tall
      return;
    }
    // The sink starts from the lift's end values (ty 0.2, squash 1.2), so it continues without a
    // jump.
    float k = easeIn(seg(e, 9f, 18f));
    p.ty += Mth.lerp(k, 0.2f, -0.6f);
    p.squash(1.2f - 0.25f * k);
    p.sx *= 1f - 0.3f * k;
    p.sz *= 1f - 0.3f * k;
    p.yaw += 360f * k;
  }

  private static void arrive(Pose p, float e) {
    // arrival: grow-pop with overshoot and a small wobble,
    // a half turn unwinding, a white glow fading out.
    p.scale(e < 5f
      ? Mth.lerp(backOut(seg(e, 0f, 5f)), 0.3f, 1f) // ease into pop
      : 1f + 0.1f * wobble(seg(e, 5f, 12f), 1.5f, 3f));
    p.yaw += 180f * (1f - easeOut(seg(e, 0f, 8f)));
    p.white += 0.7f * (1f - seg(e, 0f, 5f));
  }
}
