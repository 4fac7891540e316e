package lgf.mods.ss1.client;

/**
 * Geometry of the extended advancement window: integer-driven, resolution-independent
 * and recomputed from the current screen size.
 */
public final class AdvWindow {

    public static final int HEADER_FOOTER = 33;  // title strip + bottom strip
    public static final int TAB_REACH = 28;      // tab depth past the frame's strips
    public static final int BORDER_X = 9, BORDER_TOP = 18, BORDER_BOTTOM = 9; // tab clip-rect inset

    // space kept free around the window for header/footer strips and tabs
    private static final int VERTICAL_RESERVE = 122;
    private static final int HORIZONTAL_TAB_RESERVE = 56;

    private AdvWindow() {}

    /** Outer window height: the screen minus the vertical reserve, with a floor for tiny windows. */
    public static int outerHeight(int guiH) {
        return Math.max(guiH - VERTICAL_RESERVE, 66);
    }

    /** Outer window width: halfway between the full screen width and a height-scaled fit. */
    public static int outerWidth(int guiW, int guiH) {
        int fitted = Math.round((float) guiW * (guiH - 66) / guiH) - HORIZONTAL_TAB_RESERVE;
        return (guiW + fitted) / 2;
    }

    public static int innerWidth(int guiW, int guiH) { return outerWidth(guiW, guiH) - BORDER_X * 2; }

    public static int innerHeight(int guiH) { return outerHeight(guiH) - BORDER_TOP - BORDER_BOTTOM; }
}
