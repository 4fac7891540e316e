package lgf.mods.ss1.client;

/**
 * Garde la position du curseur d'un écran de dialogue qui se ferme, pour que
 * l'écran qui lui succède peu après démarre au même endroit.
 */
public final class DialogCursorMemory {

    private static final long MAX_AGE_MS = 1_000L;

    private static double x;
    private static double y;
    private static long closedAt;

    private DialogCursorMemory() {
    }

    public static void remember(double xpos, double ypos) {
        x = xpos;
        y = ypos;
        closedAt = System.currentTimeMillis();
    }

    /** Position mémorisée, consommée ; {@code null} si absente ou périmée. */
    public static double[] take() {
        if (closedAt == 0L || System.currentTimeMillis() - closedAt > MAX_AGE_MS) {
            return null;
        }
        closedAt = 0L;
        return new double[] { x, y };
    }
}
