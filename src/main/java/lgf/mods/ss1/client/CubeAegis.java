package lgf.mods.ss1.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * L'égide du Cube : une bulle dorée autour de chaque porteur, d'autant plus opaque que sa jauge
 * est pleine. En vue subjective, sa propre égide se montre par un liseré doré au bord de l'écran.
 */
public final class CubeAegis {
  /** La clé de l'état écouté via `ModState`. */
  public static final String KEY = "cube.aegis";

  /** La couche HUD du liseré de bord d'écran. */
  private static final Identifier LAYER = Identifier.fromNamespaceAndPath("lgf", "cube_aegis");

  /** L'or du corps de la bulle, repris par le liseré d'écran. */
  private static final float[] BODY = {1.00f, 0.78f, 0.28f};
  /** Le blanc-or du limbe. */
  private static final float[] RIM = {1.00f, 0.95f, 0.72f};

  /** Opacité du limbe au regard rasant. */
  private static final float RIM_ALPHA = 0.60f;
  /** Opacité au centre, face au regard. */
  private static final float CORE_ALPHA = 0.07f;

  /** Opacité minimale tant que la jauge n'est pas vide. */
  private static final float WORN_FLOOR = 0.20f;

  /** Marge ajoutée à la demi-largeur du porteur. */
  private static final float SIDE_GAP = 0.65f;
  /** Marge ajoutée à la demi-hauteur du porteur. */
  private static final float TOP_GAP = 0.30f;

  private static final int LATITUDES = 14;
  private static final int LONGITUDES = 28;

  /** Vitesse du lissage de l'opacité, en 1/s. */
  private static final float EASE = 8.0f;

  /** Épaisseur du liseré d'écran, en px, et son opacité maximale. */
  private static final int EDGE_WIDTH = 5;
  private static final float EDGE_ALPHA = 0.45f;

  /** Un porteur de l'égide : opacité visée et opacité affichée. */
  private static final class Bubble {
    float target;
    float shown;
  }

  /**
   * Keyed by entity id. Touched only under the class lock: onState is static synchronized, and
   * both render paths lock CubeAegis.class.
   */
  private static final Map<Integer, Bubble> bubbles = new HashMap<>();
  /**
   * Zero until the first frame, which then eases with a dt of 0.
   */
  private static long lastFrame;

  private CubeAegis() {}

  public static void init() {
    ModState.listen(KEY, CubeAegis::onState);
    LevelRenderEvents.COLLECT_SUBMITS.register(CubeAegis::render);
    HudElementRegistry.addLast(LAYER, CubeAegis::renderEdge);
  }

  /**
   * Format : des entrées `id:jauge:max` séparées par des virgules ; seule la fraction jauge/max
   * est gardée. Un porteur absent de la liste s'éteint en douceur au lieu de disparaître net.
   */
  private static synchronized void onState(String state) {
    Map<Integer, Float> framed = new HashMap<>();
    if (!state.isEmpty()) {
      // For example, "12:30:60" gives entity 12 a ratio of 0.5. Parts past the third are ignored,
      // and a max of zero or less gives 0.
      for (String token : state.split(",")) {
        String[] parts = token.split(":");
        if (parts.length < 3) {
          continue;
        }
        try {
          int id = Integer.parseInt(parts[0]);
          float max = Float.parseFloat(parts[2]);
          float ratio = max > 0.0f ? Mth.clamp(Float.parseFloat(parts[1]) / max, 0.0f, 1.0f) : 0.0f;
          framed.put(id, ratio);
        } catch (NumberFormatException ignored) {
          // Entrée illisible : ignorée.
        }
      }
    }
    // Every known carrier drops to 0 first, so one missing from the list fades. Render removes it
    // once it has faded.
    for (Bubble bubble : bubbles.values()) {
      bubble.target = 0.0f;
    }
    // A duplicate id keeps its last entry.
    framed.forEach((id, ratio) -> bubbles.computeIfAbsent(id, k -> new Bubble()).target = ratio);
  }

  /** Jauge vide : invisible ; sinon au moins `WORN_FLOOR`. */
  private static float opacity(float ratio) {
    // A ratio of 0.5 gives 0.2 + 0.8 × 0.5 = 0.6, and a ratio of 1 gives 1.
    return ratio <= 0.0f ? 0.0f : WORN_FLOOR + (1.0f - WORN_FLOOR) * ratio;
  }

  /** En vue subjective, la bulle de la caméra n'est pas dessinée : le liseré d'écran la remplace. */
  private static boolean insideView(Minecraft minecraft, Entity entity) {
    return minecraft.options.getCameraType().isFirstPerson() && minecraft.getCameraEntity() == entity;
  }

  /** Une bulle à dessiner : centre, rayons et opacité. */
  private record Shell(Vec3 center, float radiusXZ, float radiusY, float alpha) {}

  private static void render(final LevelRenderContext context) {
    final Minecraft minecraft = Minecraft.getInstance();
    final ClientLevel level = minecraft.level;

    final long now = System.nanoTime();
    // Capped at 0.25 s, so after a stall one frame closes at most 1 - e^-2, about 86 %, of the
    // gap.
    final float dt = lastFrame == 0L ? 0.0f : Math.min(0.25f, (now - lastFrame) / 1_000_000_000f);
    lastFrame = now;

    // Filled under the lock, then read later by the geometry callback outside it.
    final List<Shell> shells = new ArrayList<>();
    final float partial = minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(false);

    synchronized (CubeAegis.class) {
      // Exponential easing that does not depend on frame rate: at 60 fps, dt ≈ 0.0167 and k ≈
      // 0.125.
      final float k = 1.0f - (float) Math.exp(-EASE * dt);
      final var it = bubbles.entrySet().iterator();
      while (it.hasNext()) {
        final var entry = it.next();
        final Bubble bubble = entry.getValue();
        bubble.shown += (opacity(bubble.target) - bubble.shown) * k;
        // Only a bubble aimed at 0 and shown below 0.01 is dropped. A nonzero target stays even
        // while its entity is not found.
        if (bubble.target <= 0.0f && bubble.shown < 0.01f) {
          it.remove();
          continue;
        }
        // The easing above runs before this skip, so the camera's own bubble keeps an up-to-date
        // shown value for renderEdge.
        final Entity entity = level == null ? null : level.getEntity(entry.getKey());
        if (entity == null || entity.isRemoved() || entity.isSpectator() || insideView(minecraft, entity)) {
          continue;
        }
        final float height = entity.getBbHeight();
        shells.add(new Shell(
            entity.getPosition(partial).add(0.0, height / 2.0f, 0.0),
            entity.getBbWidth() / 2.0f + SIDE_GAP,
            height / 2.0f + TOP_GAP,
            bubble.shown));
      }
    }
    if (shells.isEmpty()) {
      return;
    }

    final Vec3 camera = context.levelState().cameraRenderState.pos;
    // Temps ramené modulo : un float trop grand perdrait en précision et figerait l'ondulation.
    final float time = (System.currentTimeMillis() % 1_000_000L) / 1000.0f;
    final PoseStack poseStack = context.poseStack();

    context.submitNodeCollector().submitCustomGeometry(poseStack, RenderTypes.debugQuads(), (pose, buffer) -> {
      for (Shell shell : shells) {
        shell(buffer, pose, camera, shell, time);
      }
    });
  }

  /** Un ellipsoïde en quads, plus opaque et plus clair sur son limbe. */
  private static void shell(
      final VertexConsumer buffer, final PoseStack.Pose pose, final Vec3 camera, final Shell shell, final float time) {
    // This is 15 × 29 vertices. Column LONGITUDES repeats phi 0 to close the seam, and rows 0 and
    // LATITUDES collapse to the poles.
    final Vec3[][] pos = new Vec3[LATITUDES + 1][LONGITUDES + 1];
    final float[][] alpha = new float[LATITUDES + 1][LONGITUDES + 1];
    // Poids du limbe par sommet : 0 face au regard, 1 au regard rasant.
    final float[][] rim = new float[LATITUDES + 1][LONGITUDES + 1];

    for (int i = 0; i <= LATITUDES; i++) {
      final double theta = Math.PI * i / LATITUDES;
      final double st = Math.sin(theta);
      final double ct = Math.cos(theta);
      // Ranges from 0.70 to 1.00, rippling by latitude over time.
      final float shimmer = 0.85f + 0.15f * Mth.sin((float) (theta * 5.0 + time * 1.7));
      for (int j = 0; j <= LONGITUDES; j++) {
        final double phi = Mth.TWO_PI * j / LONGITUDES;
        final Vec3 n = new Vec3(st * Math.cos(phi), ct, st * Math.sin(phi));
        pos[i][j] = shell.center().add(n.x * shell.radiusXZ(), n.y * shell.radiusY(), n.z * shell.radiusXZ());

        // Direction du sommet vers la caméra.
        final Vec3 view = camera.subtract(pos[i][j]);
        final double len = view.length();
        // The absolute value gives both sides of the shell the same rim. A camera sitting on a
        // vertex counts as facing it.
        final double facing = len < 1.0e-6 ? 1.0 : Math.abs(n.dot(view) / len);
        // A facing of 0.5 gives a rim weight of 0.5^2.2 ≈ 0.22.
        rim[i][j] = (float) Math.pow(1.0 - facing, 2.2);
        // At full opacity and a shimmer of 1, this gives 0.07 face-on and 0.60 at the limb.
        alpha[i][j] = shell.alpha() * shimmer * (CORE_ALPHA + (RIM_ALPHA - CORE_ALPHA) * rim[i][j]);
      }
    }

    for (int i = 0; i < LATITUDES; i++) {
      for (int j = 0; j < LONGITUDES; j++) {
        // Four vertices per quad for the quad render type, so 14 × 28 = 392 quads per shell.
        vertex(buffer, pose, camera, pos[i][j], alpha[i][j], rim[i][j]);
        vertex(buffer, pose, camera, pos[i + 1][j], alpha[i + 1][j], rim[i + 1][j]);
        vertex(buffer, pose, camera, pos[i + 1][j + 1], alpha[i + 1][j + 1], rim[i + 1][j + 1]);
        vertex(buffer, pose, camera, pos[i][j + 1], alpha[i][j + 1], rim[i][j + 1]);
      }
    }
  }

  private static void vertex(
      final VertexConsumer buffer, final PoseStack.Pose pose, final Vec3 camera, final Vec3 point,
      final float alpha, final float rim) {
    buffer
        .addVertex(pose, (float) (point.x - camera.x), (float) (point.y - camera.y), (float) (point.z - camera.z))
        .setColor(
            Mth.lerp(rim, BODY[0], RIM[0]),
            Mth.lerp(rim, BODY[1], RIM[1]),
            Mth.lerp(rim, BODY[2], RIM[2]),
            Mth.clamp(alpha, 0.0f, 1.0f));
  }

  /** Liseré doré au bord de l'écran, en vue subjective, quand la caméra porte l'égide. */
  private static void renderEdge(final GuiGraphicsExtractor graphics, final DeltaTracker delta) {
    final Minecraft minecraft = Minecraft.getInstance();
    final Entity camera = minecraft.getCameraEntity();
    if (camera == null || !minecraft.options.getCameraType().isFirstPerson()) {
      return;
    }
    final float alpha;
    synchronized (CubeAegis.class) {
      final Bubble bubble = bubbles.get(camera.getId());
      alpha = bubble == null ? 0.0f : bubble.shown;
    }
    if (alpha <= 0.01f) {
      return;
    }
    final int width = graphics.guiWidth();
    final int height = graphics.guiHeight();
    // BODY as RGB is 255, 199, 71, that is 0xFFC747.
    final int argb = (Math.round(BODY[0] * 255) << 16) | (Math.round(BODY[1] * 255) << 8) | Math.round(BODY[2] * 255);
    for (int step = 0; step < EDGE_WIDTH; step++) {
      final float falloff = 1.0f - step / (float) EDGE_WIDTH;
      // Squared falloff: with alpha 1, step 0 gets 115 and step 4 gets 5 out of 255.
      final int stepAlpha = Math.round(EDGE_ALPHA * alpha * falloff * falloff * 255);
      if (stepAlpha <= 0) {
        continue;
      }
      // Each step is a frame inset by step px on every side.
      graphics.outline(step, step, width - 2 * step, height - 2 * step, (stepAlpha << 24) | argb);
    }
  }
}
