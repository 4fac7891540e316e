package lgf.mods.ss1.client;

import net.minecraft.client.gui.screens.advancements.AdvancementsScreen;
import net.minecraft.client.multiplayer.ClientAdvancements;

/** The vanilla advancements screen, reloading renown data on every init. */
public class RenownAdvancementsScreen extends AdvancementsScreen {

    public RenownAdvancementsScreen(ClientAdvancements advancements) {
        super(advancements);
    }

    @Override
    protected void init() {
        Renown.reload(); // pick up the current resources' renown data
        Ranking.reload();
        super.init();
    }
}
