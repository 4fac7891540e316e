package lgf.mods.core.client;

import net.minecraft.client.OptionInstance;

/**
 * The Sounds tab's sound level equalization setting, saved as {@code sound-levels} in {@code config/lgf.json}
 * (default off).
 */
public final class SoundLevels {
    private static final String OPTION = "sound-levels";

    private static final OptionInstance<Boolean> EQUALIZATION = OptionInstance.createBoolean(
            "lgf.options.sound_levels", CoreConfig.flag(OPTION, false), value -> CoreConfig.setFlag(OPTION, value));

    private SoundLevels() {}

    public static OptionInstance<Boolean> option() {
        return EQUALIZATION;
    }
}
