package lgf.mods.ss1.client;

import java.util.OptionalInt;

import net.minecraft.client.Minecraft;

/**
 * Fixed-slot placement of tabs on the four edges of the extended window.
 * Coordinates stay resolution-independent: pixels are derived from the live
 * screen size on every call, never cached.
 */
public final class AdvTabs {

    private AdvTabs() {}

    /** Vanilla tab footprint and edge inset, both in scaled pixels. */
    private static final int TAB = 28, ANCHOR_INSET = 4;

    /** Vanilla tab positions per edge: 0 top, 1 bottom, 2 left, 3 right. */
    private static final int[] MAX = {8, 8, 5, 5};

    /** X offset of a slot on the given edge, or empty when the edge holds no tabs. */
    public static OptionalInt x(int edge, int slot) {
        int n = countOnEdge(edge);
        if (n <= 0) return OptionalInt.empty();
        Minecraft mc = Minecraft.getInstance();
        int oW = AdvWindow.outerWidth(mc.getWindow().getGuiScaledWidth(), mc.getWindow().getGuiScaledHeight());
        return switch (edge) {
            case 0, 1 -> OptionalInt.of(spread(oW, n, slot));
            case 2 -> OptionalInt.of(-TAB); // left of the window
            case 3 -> OptionalInt.of(oW - ANCHOR_INSET); // opens from the window's edge
            default -> OptionalInt.empty();
        };
    }

    /** Y offset of a slot on the given edge, or empty when the edge holds no tabs. */
    public static OptionalInt y(int edge, int slot) {
        int n = countOnEdge(edge);
        if (n <= 0) return OptionalInt.empty();
        int oH = AdvWindow.outerHeight(Minecraft.getInstance().getWindow().getGuiScaledHeight());
        return switch (edge) {
            case 0 -> OptionalInt.of(-TAB); // above the window
            case 1 -> OptionalInt.of(oH - ANCHOR_INSET); // opens from the window's edge
            case 2, 3 -> OptionalInt.of(spread(oH, n, slot));
            default -> OptionalInt.empty();
        };
    }

    /** Spreads {@code n} tabs evenly along an edge, each centred in its share. */
    private static int spread(int len, int n, int slot) {
        int spacing = len / n;
        return (spacing * slot) + ((spacing - TAB) / 2);
    }

    /**
     * Tabs placed on {@code edge}: the total minus the caps of the preceding edges,
     * clamped to this edge's cap.
     */
    private static int countOnEdge(int edge) {
        int n = Minecraft.getInstance().gui.screen() instanceof TabLayout tl ? tl.lgfSs1$tabCount() : 0;
        for (int e = 0; e < edge; e++) n -= MAX[e];
        return Math.clamp(n, 0, MAX[edge]);
    }
}
