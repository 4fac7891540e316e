package lgf.mods.ss1.client;

/** The checklist widget currently under the cursor, if any. */
public final class Checklist {
    private Checklist() {}

    private static ChecklistWidget hovered;

    public static ChecklistWidget hovered() { return hovered; }

    public static void hovered(ChecklistWidget widget) { hovered = widget; }
}
