package lgf.mods.core.options;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/** Mod Menu's configure button opens LGF's settings, returning to the mod list. */
public final class LgfModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return LgfOptionsScreen::new;
    }
}
