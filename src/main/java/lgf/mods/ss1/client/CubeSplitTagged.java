package lgf.mods.ss1.client;

/**
 * Carries a split factor on a render state.
 */
public interface CubeSplitTagged {

    /**
     * Stores the split factor, NaN when not inside one.
     *
     * @param factor the split factor, or NaN when not inside one.
     */
    void lgfSs1$setSplit(float factor);

    /**
     * The split factor, NaN when outside.
     *
     * @return the factor (NaN outside).
     */
    float lgfSs1$split();

    /**
     * The factor for any state: the stored factor for a tagged state, NaN for any
     * other object.
     *
     * @param state the state (any).
     * @return the factor, or NaN.
     */
    static float splitOf(Object state) {
        return state instanceof CubeSplitTagged tagged ? tagged.lgfSs1$split() : Float.NaN;
    }
}
