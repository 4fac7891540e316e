package lgf.mods.ss1.client;

public interface ChecklistWidget {
    /** Scrolls the checklist by {@code amount}; true when the gesture is consumed. */
    boolean lgfSs1$scrollChecklist(int amount);
}
