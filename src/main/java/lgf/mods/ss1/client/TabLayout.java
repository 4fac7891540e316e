package lgf.mods.ss1.client;

/** Tab layout accessor on the live advancements screen. */
public interface TabLayout {
    /** The total number of tabs to lay out. */
    int lgfSs1$tabCount();
}
