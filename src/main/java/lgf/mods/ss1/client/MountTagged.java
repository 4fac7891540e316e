package lgf.mods.ss1.client;

/**
 * Marqueur côté client d'une monture mythique. Même patron que {@link FamiliarTagged} : l'équipe
 * {@link #TEAM} voyage avec l'entité.
 */
public interface MountTagged {
    /** Équipe scoreboard des montures mythiques. */
    String TEAM = "ss1_mythic";

    void lgfSs1$setMythicMount(boolean mythic);

    boolean lgfSs1$mythicMount();
}
