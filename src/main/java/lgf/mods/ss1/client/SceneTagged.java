package lgf.mods.ss1.client;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * L'émote jouée par une entité, reconnue à son tag d'équipe
 * {@code lgf_scene_<nom>}.
 *
 * <p>Une émote = une entrée ici + son mouvement dans {@link SceneAnimations}.
 */
public interface SceneTagged {

    String TEAM_PREFIX = "lgf_scene_";

    /** Les émotes reconnues. */
    enum Animation {
        SALUT,
        RIRE,
        HOURRA;

        /**
         * L'émote d'un tag d'équipe {@code lgf_scene_<nom>}, ou null pour
         * tout autre tag — nom inconnu compris.
         */
        public static Animation of(String teamName) {
            // A null or foreign team name gives null instead of throwing.
            if (teamName == null || !teamName.startsWith(TEAM_PREFIX)) {
                return null;
            }
            try {
                // The root locale keeps upper-casing fixed, so lgf_scene_rire gives RIRE under any
                // default locale.
                return valueOf(teamName.substring(TEAM_PREFIX.length()).toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException unknown) {
                return null;
            }
        }
    }

    /**
     * Le moment de départ de l'animation de chaque entité, noté la première
     * fois qu'on la croise avec cette animation, retiré quand l'entité n'a plus
     * d'animation.
     */
    Map<Integer, Float> STARTS = new HashMap<>();

    /** L'animation dont {@link #STARTS} garde le départ, par entité. */
    Map<Integer, Animation> PLAYING = new HashMap<>();

    /**
     * Le moment de départ de l'animation d'une entité : noté à {@code age}
     * la première fois, ou quand l'animation change, NaN (et oublié) si
     * l'entité n'a pas d'animation.
     */
    static float started(int entityId, Animation animation, float age) {
        // Both maps are cleared so a later animation starts again from its own age.
        if (animation == null) {
            STARTS.remove(entityId);
            PLAYING.remove(entityId);
            return Float.NaN;
        }
        // put returns the previous animation, and a new or changed one drops the old start. SALUT
        // from age 40 keeps 40, while switching to RIRE at age 100 restarts at 100.
        if (PLAYING.put(entityId, animation) != animation) STARTS.remove(entityId);
        return STARTS.computeIfAbsent(entityId, id -> age);
    }

    void lgfSs1$setSceneAnimation(Animation animation, float elapsed);

    /** L'animation jouée, ou null. */
    Animation lgfSs1$sceneAnimation();

    /** Tics écoulés depuis le début de l'animation. */
    float lgfSs1$sceneElapsed();
}
