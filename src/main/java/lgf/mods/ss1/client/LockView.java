package lgf.mods.ss1.client;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

import lgf.mods.core.net.ModState;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;

/**
 * Ce que le client sait du coffre visé et du coffre ouvert. Les états arrivent par {@link ModState},
 * chacun sous sa clé ; un état absent n'a jamais été reçu.
 */
public final class LockView {
    private static final String AIM_KEY = "lock.aim";
    private static final String OPEN_KEY = "lock.open";
    private static final String CHANGING_KEY = "lock.changing";
    private static final String LANG_KEY = "lock.lang";

    /** Taille d'une icône de droit. */
    public static final int ICON = 11;

    /** Le pas d'une icône : 11 de large plus un trou d'un pixel. */
    public static final int ICON_STEP = 12;

    /** Teinte d'une icône de droit : blanc plein si le droit est accordé, gris translucide sinon. */
    public static final int RIGHT_ON = 0xFFFFFFFF;
    public static final int RIGHT_OFF = 0x59707070;

    /** Les droits qu'un coffre accorde. */
    public enum Right {
        VIEW("regarder", "view"),
        DEPOSIT("déposer", "deposit"),
        TAKE("prendre", "take"),
        BREAK("casser", "break");

        public final String fr;
        public final String en;
        public final String labelFr;
        public final String labelEn;
        public final Identifier sprite;

        Right(String fr, String en) {
            this.fr = fr;
            this.en = en;
            // Each name must be non-empty, or charAt(0) throws.
            labelFr = Character.toUpperCase(fr.charAt(0)) + fr.substring(1);
            labelEn = Character.toUpperCase(en.charAt(0)) + en.substring(1);
            // lock/<nom du droit en minuscules>
            sprite = Identifier.fromNamespaceAndPath("lgf-ss1", "lock/" + name().toLowerCase(Locale.ROOT));
        }
    }

    /**
     * Un état reçu, déjà lu. {@code rights} suit l'ordre de {@link Right}. {@code owner} vide vaut
     * « non scellé ».
     */
    public record Shown(
            boolean own,
            String mode,
            boolean[] rights,
            int guests,
            Component name,
            String owner,
            boolean english,
            Identifier modeSprite,
            boolean manages) {

        public boolean unowned() {
            return owner.isEmpty();
        }

        public boolean has(Right right) {
            return rights[right.ordinal()];
        }

        /** Le tri n'a de sens que si l'on peut tout y mettre et tout en ôter. */
        public boolean canSort() {
            return has(Right.DEPOSIT) && has(Right.TAKE);
        }

        /**
         * This uses the language carried by this state, not the global setting in LockView.t.
         */
        public String t(String fr, String en) {
            return english ? en : fr;
        }

        public MutableComponent headline() {
            // The name is copied so that callers appending to the headline leave the stored name
            // unchanged.
            if (unowned()) return name.copy();
            if (own) return Component.literal(t("Votre ", "Your ")).append(name);
            // English puts the possessive before the name ("X's <name>"), and French puts it after
            // ("<name> de X").
            return english
                    ? Component.literal(owner + "'s ").append(name)
                    : name.copy().append(" de " + owner);
        }

        public String guestsText() {
            if (guests == 0) return "";
            return guests == 1
                    ? t("1 invité", "1 guest")
                    : guests + t(" invités", " guests");
        }

        /** La phrase qui énumère les droits accordés, assemblée d'après les noms des droits. */
        public String rightsText() {
            var words = new ArrayList<String>();
            for (Right right : Right.values()) {
                if (has(right)) words.add(english ? right.en : right.fr);
            }
            return words.isEmpty()
                    ? t("Vous ne pouvez ni l'ouvrir ni le casser", "You can neither open nor break it")
                    : t("Vous pouvez : ", "You can: ") + String.join(", ", words);
        }
    }

    /** Les modes d'un coffre ; tout autre texte reçu rend {@code private}. */
    private static final Set<String> MODES = Set.of("private", "team", "display", "deposit", "open");

    private static Shown aim;
    private static Shown open;
    private static boolean changing;
    private static boolean english;

    private LockView() {}

    public static void init() {
        // A malformed value sets the state to null, the same as one never received.
        ModState.listen(AIM_KEY, value -> aim = parse(value));
        ModState.listen(OPEN_KEY, value -> open = parse(value));
        // Any non-empty value means true.
        ModState.listen(CHANGING_KEY, value -> changing = !value.isEmpty());
        // Only the exact text "en" switches to English; anything else gives French.
        ModState.listen(LANG_KEY, value -> english = "en".equals(value));
    }

    public static Shown aim() {
        return aim;
    }

    public static Shown open() {
        return open;
    }

    public static boolean changing() {
        return changing;
    }

    public static boolean english() {
        return english;
    }

    public static String t(String fr, String en) {
        return english ? en : fr;
    }

    private static Shown parse(String value) {
        // Neuf champs séparés par des tabulations ; toute autre forme est ignorée.
        String[] f = value.split("\t", -1);
        // Splitting with -1 keeps empty trailing fields, so an empty last field still counts
        // toward the nine. The rights field must have one character per Right, and the name key
        // must not be empty; otherwise the state is dropped as null.
        if (f.length != 9 || f[2].length() != Right.values().length || f[4].isEmpty()) return null;
        // An empty owner always gives "none", whatever field 7 says. Unknown mode text falls back
        // to "private": "team" gives lock/mode_team, and "x" gives lock/mode_private.
        String mode = f[5].isEmpty() ? "none" : (MODES.contains(f[7]) ? f[7] : "private");
        boolean[] rights = new boolean[Right.values().length];
        // Only '1' grants a right. For example, "1010" grants VIEW and TAKE.
        for (int i = 0; i < rights.length; i++) rights[i] = f[2].charAt(i) == '1';
        int guests;
        try {
            // A guest count that isn't a number drops the whole state. A negative number is
            // accepted as is.
            guests = Integer.parseInt(f[3]);
        } catch (NumberFormatException ex) {
            return null;
        }
        return new Shown(
                "1".equals(f[0]),
                f[1],
                rights,
                guests,
                Component.translatable(f[4]),
                f[5],
                "en".equals(f[6]),
                Identifier.fromNamespaceAndPath("lgf-ss1", "lock/mode_" + mode),
                "1".equals(f[8]));
    }
}
