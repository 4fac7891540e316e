package lgf.mods.core.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;
import java.util.Locale;

import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

/**
 * Configurable zoom: a key (default {@code C}, hold or toggle) divides the field of view by a zoom factor,
 * and the scroll wheel retunes the factor while zoomed. Zoom is available only once the tunables arrive
 * through the {@code zoom} mod state; without them the key answers with an overlay message. Client-side and
 * visual only.
 */
public final class Zoom {
    /** Mod-state key whose value carries the zoom tunables. */
    public static final String KEY = "zoom";

    /** Zoom level used when no valid level is saved. */
    private static final double DEFAULT_LEVEL = 4;

    /** Config key of this client's saved zoom level. */
    private static final String LEVEL_OPTION = "zoom-level";
    /** Older name of {@link #LEVEL_OPTION}, only read as a fallback. */
    private static final String FORCE_OPTION = "zoom-force";
    /** Keep zoom on until the next press instead of holding it (`zoom-toggle` in config). */
    private static final String TOGGLE_OPTION = "zoom-toggle";
    /**
     * Hide the game HUD while zoomed (`zoom-hide-hud` in config; default off): the crosshair stays, the
     * other parts disappear only while no screen is open.
     */
    private static final String HUD_OPTION = "zoom-hide-hud";
    /** Show the zoom readout after scrolling while zoomed (`zoom-show-level`; default off). */
    private static final String SHOW_LEVEL_OPTION = "zoom-show-level";
    /** Remember the scrolled zoom factor for the next zoom use (`zoom-keep-level`; default off). */
    private static final String KEEP_LEVEL_OPTION = "zoom-keep-level";
    /** Vanilla HUD parts {@link #HUD_OPTION} hides. */
    private static final List<Identifier> HUD_HIDDEN = List.of(
            VanillaHudElements.HOTBAR, VanillaHudElements.ARMOR_BAR,
            VanillaHudElements.HEALTH_BAR, VanillaHudElements.FOOD_BAR,
            VanillaHudElements.AIR_BAR, VanillaHudElements.MOUNT_HEALTH,
            VanillaHudElements.INFO_BAR, VanillaHudElements.EXPERIENCE_LEVEL,
            VanillaHudElements.HELD_ITEM_TOOLTIP, VanillaHudElements.MOB_EFFECTS,
            VanillaHudElements.BOSS_BAR, VanillaHudElements.SCOREBOARD,
            VanillaHudElements.OVERLAY_MESSAGE, VanillaHudElements.CHAT);
    /** How long the readout shows after the wheel turns; it fades over the final quarter. */
    private static final long READOUT_NANOS = 1_000_000_000L;
    private static final long FADE_NANOS = READOUT_NANOS / 4;
    /** Layer for the readout, after vanilla's crosshair. */
    private static final Identifier READOUT_LAYER = Identifier.fromNamespaceAndPath("lgf", "zoom_level");
    /** Upper bound on the divisor applied to the hand's field of view. */
    private static final double HAND_OUT = 5.0;
    /** Category label on the zoom bindings. */
    private static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath("lgf", "main"));

    /** The zoom key binding. */
    private static KeyMapping key;
    /** Tunables from the mod state; {@code null} while zoom is unavailable. */
    private static volatile Tunables tunables;
    /** The level applied when zoom engages, persisted in config. */
    private static double level = readLevel();
    /** Unsaved level changes since the last write. */
    private static boolean levelChanged;
    /** When the readout (if enabled) stops showing: 0 = not shown. */
    private static long readoutUntil;
    /** When the zoom-in transition ends; the hand hides from then on. */
    private static long settledNanos;
    /** Toggle mode: one press zooms, the next un-zooms ({@code zoom-toggle}). */
    private static boolean toggle = CoreConfig.flag(TOGGLE_OPTION, false);
    /** Hide the game HUD while zoomed ({@code zoom-hide-hud}). */
    private static boolean hideHud = CoreConfig.flag(HUD_OPTION, false);
    /** Show the zoom readout after wheel scrolls ({@code zoom-show-level}). */
    private static boolean showLevel = CoreConfig.flag(SHOW_LEVEL_OPTION, false);
    /** Remember the last zoom level, reapplying it the next time zoom is engaged ({@code zoom-keep-level}). */
    private static boolean keepLevel = CoreConfig.flag(KEEP_LEVEL_OPTION, false);
    /** Whether zoom is engaged (key held or toggled), backing {@link #hidesHand}. */
    private static boolean wanted;
    /** Intent already answered zoom-less this hold, so the overlay message does not repeat every tick. */
    private static boolean refused;

    /** Start factor of the current transition. */
    private static double from = 1;
    /** End factor of the current transition. */
    private static double target = 1;
    private static long startNanos;
    private static long durationNanos;

    private Zoom() {}

    public static void init() {
        key = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.lgf.zoom", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_C, CATEGORY));
        ModState.listen(KEY, Zoom::onState);
        ClientTickEvents.END_CLIENT_TICK.register(Zoom::tick);
        HudElementRegistry.attachElementAfter(VanillaHudElements.CROSSHAIR, READOUT_LAYER, Zoom::renderReadout);
        // `zoom-hide-hud`: each hidden part is wrapped so it draws only while the HUD is not hidden.
        for (var element : HUD_HIDDEN) {
            HudElementRegistry.replaceElement(element, original -> (graphics, delta) -> {
                // While the HUD is hidden the wrapped part draws nothing.
                if (!hidesHud()) original.extractRenderState(graphics, delta);
            });
        }
    }

    /** Zoom engaged and its zoom-in transition finished. */
    public static boolean hidesHand() {
        // settledNanos is set only on zoom-in, and zooming out clears wanted, so the hand returns
        // as soon as zoom is released.
        return wanted && System.nanoTime() >= settledNanos;
    }

    /** Only while playing: an open screen keeps the HUD. */
    private static boolean hidesHud() {
        // An open screen keeps the HUD, so menus stay usable while zoomed.
        return hideHud && wanted && Minecraft.getInstance().gui.screen() == null;
    }

    /** Current field-of-view divisor: 1 idle, eased between factors while transitioning. */
    public static double factor() {
        // A zero duration, set by snapTo or a zero-second move, yields the target directly and
        // avoids dividing by zero.
        if (durationNanos <= 0) return target;
        double t = (double) (System.nanoTime() - startNanos) / durationNanos;
        if (t >= 1) return target;
        // Exponential ease-out: at t = 0.5 eased is about 0.97. It never quite reaches 1, hence
        // the t >= 1 check above.
        double eased = 1 - Math.pow(2, -10 * t);
        // The factor is interpolated in log space, so ×1 to ×4 passes ×2 when eased reaches one
        // half.
        return Math.exp(Math.log(from) + (Math.log(target) - Math.log(from)) * eased);
    }

    /** The scene's field of view divided by the zoom factor. */
    public static float applyFov(float fov) {
        double factor = factor();
        return factor == 1 ? fov : (float) (fov / factor);
    }

    /** The hand's vertical field, pulled further down than the scene's so the hand drifts out of frame. */
    public static float applyHandFov(float fov) {
        double factor = factor();
        if (factor == 1) return fov;
        // The power makes the minimum factor reach HAND_OUT; 8 when the minimum is not above 1.
        Tunables current = tunables;
        // 1.5 is the parse default for min; it applies when the tunables vanish during a zoom-out
        // that is still easing.
        double min = current != null ? current.min() : 1.5;
        // With the default min 1.5 the power is about 3.97, so a factor of 1.5 already divides the
        // hand's field by 5.
        double power = min > 1 ? Math.log(HAND_OUT) / Math.log(min) : 8;
        return (float) (fov / Math.min(Math.pow(factor, power), HAND_OUT));
    }

    /** Mouse sensitivity multiplier while zoomed: {@code 1/factor^mouse}, 1 otherwise. */
    public static double mouseScale() {
        Tunables current = tunables;
        double factor = factor();
        if (factor == 1 || current == null) return 1;
        // With mouse = 1, ×4 gives a quarter of the sensitivity; mouse = 0 leaves it unchanged.
        return 1 / Math.pow(factor, current.mouse());
    }

    /** The wheel while zoomed retunes the factor; whether the scroll was taken. */
    public static boolean scroll(double amount) {
        Tunables current = tunables;
        if (!wanted || current == null || amount == 0) return false;
        // Scaling starts from the target, not the current factor, so quick scrolls compound, e.g.
        // target 4, step 1.5: +1 gives 6, -1 gives about 2.67. Parse keeps min at or below max,
        // which this clamp needs.
        double next = Math.clamp(target * Math.pow(current.step(), amount), current.min(), current.max());
        // moveTo starts from the current eased factor, so a scroll mid-transition continues
        // smoothly.
        moveTo(next, current.scroll());
        if (keepLevel) {
            // The level is written only when zoom ends or the player leaves the world.
            level = next;
            levelChanged = true;
        }
        if (showLevel) readoutUntil = System.nanoTime() + READOUT_NANOS;
        return true;
    }

    /** A small figure under the crosshair, shown only while zoomed. */
    private static void renderReadout(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        long left = readoutUntil - System.nanoTime();
        if (!wanted || left <= 0) return;
        // Full opacity until the last quarter, e.g. 125 ms left gives alpha 127.
        int alpha = (int) (255 * Math.min(1, left / (double) FADE_NANOS));
        if (alpha < 8) return;
        graphics.centeredText(Minecraft.getInstance().font, label(factor()),
                graphics.guiWidth() / 2, graphics.guiHeight() / 2 + 12, alpha << 24 | 0xFFFFFF);
    }

    /** Whole and large magnifications read whole — `×2`, not `×2.0`; others with one decimal. */
    public static String label(double factor) {
        // Within 0.05 of a whole number reads whole: 1.96 gives ×2, 2.5 gives ×2.5, 12.3 gives
        // ×12.
        if (Math.abs(factor - Math.rint(factor)) < 0.05 || factor >= 10) {
            return "×" + Math.round(factor);
        }
        return String.format(Locale.ROOT, "×%.1f", factor);
    }

    /** {@code true} once zoom tunables have been received — the key zooms only then. */
    public static boolean available() {
        return tunables != null;
    }

    /** This client's zoom level, remembered locally. */
    public static double level() {
        return level;
    }

    public static void setLevel(double value) {
        level = value;
        levelChanged = true;
        // levelChanged is raised first so saveLevel always writes the new value.
        saveLevel();
    }

    public static boolean toggleMode() {
        return toggle;
    }

    /** Hide the game HUD while zoomed ({@link #HUD_OPTION}). */
    public static boolean hideHud() {
        return hideHud;
    }

    public static void setHideHud(boolean value) {
        hideHud = value;
        CoreConfig.setFlag(HUD_OPTION, value);
    }

    /** Show the zoom readout as scrolls retune the factor ({@link #SHOW_LEVEL_OPTION}). */
    public static boolean showLevel() {
        return showLevel;
    }

    public static void setShowLevel(boolean value) {
        showLevel = value;
        CoreConfig.setFlag(SHOW_LEVEL_OPTION, value);
    }

    /** Remember the level of the last zoom use and reapply it at the next activation ({@link #KEEP_LEVEL_OPTION}). */
    public static boolean keepLevel() {
        return keepLevel;
    }

    public static void setKeepLevel(boolean value) {
        keepLevel = value;
        CoreConfig.setFlag(KEEP_LEVEL_OPTION, value);
    }

    /** Leaving toggle mode ends an active zoom. */
    public static void setToggleMode(boolean value) {
        toggle = value;
        CoreConfig.setFlag(TOGGLE_OPTION, value);
        // A toggled zoom has no held key behind it, so it ends here.
        if (!value && wanted) setWanted(false);
    }

    /** The saved level, or the default when it is missing, unparsable, not finite or below 1. */
    private static double readLevel() {
        // The current key wins, then the older one. With neither, the empty string fails to parse
        // and the default applies.
        String saved = CoreConfig.string(LEVEL_OPTION, CoreConfig.string(FORCE_OPTION, ""));
        try {
            double value = Double.parseDouble(saved);
            // A level below 1 would widen the view instead of zooming.
            return Double.isFinite(value) && value >= 1 ? value : DEFAULT_LEVEL;
        } catch (NumberFormatException unparsable) {
            return DEFAULT_LEVEL;
        }
    }

    private static void saveLevel() {
        if (!levelChanged) return;
        levelChanged = false;
        CoreConfig.set(LEVEL_OPTION, Double.toString(level));
    }

    private static void tick(Minecraft client) {
        if (client.player == null) {
            // Without a player, zoom resets instantly and any pending level is saved.
            wanted = false;
            snapTo(1);
            saveLevel();
            return;
        }
        if (toggle) {
            // Toggle reads the key as presses: each one flips the zoom.
            while (key.consumeClick()) {
                // Toggle mode shows the message on every press without tunables; refused is never
                // rearmed here.
                if (tunables == null) refuse(client);
                else setWanted(!wanted);
            }
            return;
        }
        // Hold: queued presses are drained; only the held state counts.
        while (key.consumeClick()) {
        }
        if (key.isDown()) {
            // Already engaged: returning keeps the transition from restarting every tick.
            if (wanted) return;
            if (tunables != null) setWanted(true);
            else if (!refused) refuse(client);
        } else {
            // Releasing the key rearms the unavailable message for the next hold.
            refused = false;
            if (wanted) setWanted(false);
        }
    }

    /** Request without tunables: say so once per hold. */
    private static void refuse(Minecraft client) {
        refused = true;
        client.gui.hud.setOverlayMessage(Component.translatable("lgf.zoom.unavailable"), false);
    }

    private static void setWanted(boolean value) {
        Tunables current = tunables;
        wanted = value && current != null;
        if (current == null) {
            snapTo(1);
            return;
        }
        if (wanted) {
            // The saved level is clamped into the current range for this use only; level itself
            // keeps its value.
            moveTo(Math.clamp(level, current.min(), current.max()), current.in());
            // The hand hides once the zoom-in transition has finished.
            settledNanos = startNanos + durationNanos;
        } else {
            moveTo(1, current.out());
            // Clearing the readout keeps it from reappearing on the next zoom.
            readoutUntil = 0;
            saveLevel();
        }
    }

    private static void moveTo(double next, double seconds) {
        from = factor();
        target = next;
        startNanos = System.nanoTime();
        // Zero seconds gives a zero duration, which factor treats as an instant jump.
        durationNanos = (long) (seconds * 1e9);
    }

    private static void snapTo(double value) {
        target = value;
        from = value;
        durationNanos = 0;
    }

    private static void onState(String raw) {
        // Losing the tunables ends an active zoom at once.
        tunables = raw.isEmpty() ? null : Tunables.parse(raw);
        if (tunables == null && wanted) {
            wanted = false;
            snapTo(1);
        }
    }

    /**
     * Parsed from {@code key=value} pairs separated by {@code ;}: every key is optional (absent = default),
     * unknown keys, unparsable and negative values are ignored, and min / max are put in order.
     */
    record Tunables(double in, double out, double scroll, double step, double min, double max, double mouse) {
        static Tunables parse(String raw) {
            double in = 1.0, out = 0.5, scroll = 0.75, step = 1.5, min = 1.5, max = 230.0, mouse = 1.0;
            for (String pair : raw.split(";")) {
                int eq = pair.indexOf('=');
                // Pairs without '=' or with an empty key are skipped.
                if (eq <= 0) continue;
                double number;
                try {
                    number = Double.parseDouble(pair.substring(eq + 1).trim());
                } catch (NumberFormatException ignored) {
                    continue;
                }
                if (!Double.isFinite(number) || number < 0) continue;
                switch (pair.substring(0, eq).trim().toLowerCase(Locale.ROOT)) {
                    case "in" -> in = number;
                    case "out" -> out = number;
                    case "scroll" -> scroll = number;
                    // A step of 1 or below would make scrolling do nothing or run backwards, so it
                    // keeps the default.
                    case "step" -> step = number > 1 ? number : step;
                    // Factors below 1 would widen the view, so min and max below 1 are ignored.
                    case "min" -> min = number >= 1 ? number : min;
                    case "max" -> max = number >= 1 ? number : max;
                    case "mouse" -> mouse = number;
                    default -> {}
                }
            }
            // Reversed bounds are swapped, e.g. min=10;max=5 gives 5 to 10.
            return new Tunables(in, out, scroll, step, Math.min(min, max), Math.max(min, max), mouse);
        }
    }
}
