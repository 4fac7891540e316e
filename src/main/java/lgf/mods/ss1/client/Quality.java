package lgf.mods.ss1.client;

/** Renown quality tiers (`renown/succes-qualites.json`: id → tier). */
public enum Quality { COPPER, IRON, GOLD, EMERALD, DIAMOND, NETHERITE }
