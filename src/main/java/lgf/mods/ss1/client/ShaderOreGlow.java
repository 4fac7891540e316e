package lgf.mods.ss1.client;

import java.util.HashMap;
import java.util.Map;

/**
 * Mode « Lueur de minerai » des shaders.
 *
 * <p>En mode Réduit, la lueur des minerais est abaissée :
 *
 * <ul>
 *   <li>Complementary — l'option {@code GLOWING_ORE_MULT} est forcée à {@code 0.08} ;</li>
 *   <li>Miniature — le facteur littéral {@code 0.3333} est remplacé par {@code 0.25}
 *       dans le source du shader.</li>
 * </ul>
 *
 * <p>Les détecteurs ({@link #reset}/{@link #dimSource}) notent si l'abaissement
 * a bien eu lieu dans le pack actif.
 */
public final class ShaderOreGlow {

	/** Choix de l'utilisateur dans le sélecteur. */
	public enum Mode {
		/** Lueur d'origine, rien n'est forcé. */
		NORMAL,
		/** Lueur réduite : facteur minerai Miniature + GLOWING_ORE_MULT Complementary. */
		REDUCED,
		/** Rien n'est forcé. */
		NONE
	}

	/** Valeur forcée de GLOWING_ORE_MULT en mode Réduit. */
	private static final String COMPLEMENTARY_MULT = "0.08";

	// ─── Complementary ───────────────────────────────────────────────────
	/** Le define que Complementary utilise pour la lueur du minerai. */
	private static final String COMPLEMENTARY_KEY = "GLOWING_ORE_MULT";
	/**
	 * Ligne du define telle qu'elle apparaît dans le source une fois la valeur
	 * forcée appliquée (avec le marqueur {@code // OptionAnnotatedSource}).
	 */
	private static final String COMPLEMENTARY_APPLIED =
		"#define " + COMPLEMENTARY_KEY + " " + COMPLEMENTARY_MULT + " // OptionAnnotatedSource";

	// ─── Miniature ───────────────────────────────────────────────────────
	/**
	 * Le facteur de lueur des minerais chez Miniature : l'original suivi du
	 * facteur réduit.
	 */
	private static final String MINIATURE_ORIGINAL = "isOre * 0.3333*squaredLength(";
	/**
	 * Every occurrence is replaced, so Miniature must write this factor with exactly this spacing
	 * for the dimmed value to apply.
	 */
	private static final String MINIATURE_DIMMED = "isOre * 0.25*squaredLength(";

	/** Identifiant de l'option de lueur chez Complementary. */
	private static final int COMPLEMENTARY_DIAMOND = 10320;

	/** Identifiant de l'option de lueur chez Miniature. */
	private static final int MINIATURE_DIAMOND = 10014;

	/** Mode réglé par le sélecteur. */
	private static volatile Mode mode = Mode.REDUCED;

	/** Le define (Complementary) / le littéral (Miniature) abaissés sont dans le pack actif. */
	private static volatile boolean complementaryDimmed;
	/**
	 * Both flags are only ever set to true in dimSource. They stay true until reset, so reset must
	 * run before each new pack load or stale results will show.
	 */
	private static volatile boolean miniatureDimmed;

	private ShaderOreGlow() {
	}

	public static Mode mode() {
		return mode;
	}

	public static void setMode(Mode value) {
		mode = value;
	}

	/** Réinitialise les détecteurs. */
	public static void reset() {
		complementaryDimmed = false;
		miniatureDimmed = false;
	}

	/**
	 * Options du pack à appliquer : en mode Réduit, GLOWING_ORE_MULT est forcé ;
	 * sinon une valeur égale à celle que l'on force est retirée.
	 */
	public static Map<String, String> forceOptions(Map<String, String> changed) {
		// The caller's map is copied and left unchanged.
		Map<String, String> forced = new HashMap<>(changed);
		if (mode == Mode.REDUCED) {
			forced.put(COMPLEMENTARY_KEY, COMPLEMENTARY_MULT);
		} else if (COMPLEMENTARY_MULT.equals(forced.get(COMPLEMENTARY_KEY))) {
			// In any mode other than Reduced, a value of exactly "0.08" is treated as the forced
			// one and removed, even if the user chose it.
			forced.remove(COMPLEMENTARY_KEY);
		}
		return forced;
	}

	/**
	 * Passe sur le source d'un shader : en mode Réduit, note la présence du
	 * define Complementary forcé et remplace le facteur de lueur de Miniature.
	 */
	public static String dimSource(String source) {
		// Null is passed through. Outside Reduced mode the source is returned untouched and
		// neither detector changes.
		if (source == null || mode != Mode.REDUCED) {
			return source;
		}
		// The match includes the annotation marker, so a define spaced or annotated differently is
		// not detected.
		if (source.contains(COMPLEMENTARY_APPLIED)) {
			// Observation seule : la valeur est forcée via forceOptions.
			complementaryDimmed = true;
		}
		if (source.contains(MINIATURE_ORIGINAL)) {
			miniatureDimmed = true;
			// The detector is set only when the original factor was found. A source that is
			// already dimmed leaves it false.
			return source.replace(MINIATURE_ORIGINAL, MINIATURE_DIMMED);
		}
		return source;
	}

	/** Cette option a-t-elle été abaissée dans le pack actif ? */
	public static boolean dimmed(int diamondId) {
		// Outside Reduced mode this is always false, even if the flags are still set from an
		// earlier pass.
		return mode == Mode.REDUCED && (
			(diamondId == COMPLEMENTARY_DIAMOND && complementaryDimmed)
				|| (diamondId == MINIATURE_DIAMOND && miniatureDimmed));
	}

	/** Description de l'abaissement appliqué à cette option. */
	public static String describe(int diamondId) {
		// Any id other than the Complementary one gets the Miniature text.
		return diamondId == COMPLEMENTARY_DIAMOND
			? "Complementary, force " + COMPLEMENTARY_MULT
			: "Miniature, facteur 0.25 au lieu de 0.3333";
	}
}
