package lgf.mods.ss1.client;

/**
 * Porte la variante mythique et ses paramètres de rendu.
 */
public interface MythicTagged {

    /**
     * Variant, sweep angle and depth tier travel together as render parameters.
     */
    void lgfSs1$setMythicVariant(MythicVariant variant);

    MythicVariant lgfSs1$mythicVariant();

    void lgfSs1$setSweepAngle(float angle);

    float lgfSs1$sweepAngle();

    void lgfSs1$setDepthTier(int tier);

    int lgfSs1$depthTier();
}
