package lgf.mods.ss1.client;

import net.minecraft.advancements.AdvancementHolder;

/**
 * Une bulle de l'arbre, vue du classement : donne l'avancement qu'elle affiche.
 */
public interface RankableWidget {

    /**
     * Ranking sees each bubble only through the advancement it displays.
     */
    AdvancementHolder lgfSs1$holder();
}
