package lgf.mods.ss1.client;

public interface LineReachable {
    boolean lgfSs1$reachableDone();

    boolean lgfSs1$anyChildReachable();

    int lgfSs1$y();

    /** Whether the link to {@code parentLine} is lit. */
    boolean lgfSs1$trunkLit(int parentLine);
}
