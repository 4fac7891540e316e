package lgf.mods.ss1.client;

import com.mojang.logging.LogUtils;

import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.User;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

import org.slf4j.Logger;

/**
 * Le réglage de la lueur des minerais sous shaders, en admin et en direct :
 * un bouton en haut à droite des réglages de shaders d'Iris, cycle normale,
 * réduite, puis aucune lueur, et recharge le pack au clic.
 *
 * Iris ne se lit pas à la compilation : la classe d'écran est comparée par
 * son nom et la méthode de rechargement est cherchée par réflexion ; un échec
 * du rechargement est seulement journalisé.
 */
public final class OreGlowAdminToggle {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String IRIS_SCREEN = "net.irisshaders.iris.gui.screen.ShaderPackScreen";
    private static final int WIDTH = 140;
    /** Les admins, déclarés par UUID. */
    private static final Set<UUID> ADMINS = Set.of(
            UUID.fromString("00000000-0000-4000-8000-000000000001"),
            UUID.fromString("00000000-0000-4000-8000-000000000002"));

    private OreGlowAdminToggle() {}

    public static void init() {
        ScreenEvents.AFTER_INIT.register((client, screen, width, height) -> {
            if (!IRIS_SCREEN.equals(screen.getClass().getName())) {
                return;
            }
            User user = client.getUser();
            if (user == null || !ADMINS.contains(user.getProfileId())) {
                return;
            }
            Button button = Button.builder(label(), OreGlowAdminToggle::next)
                    .bounds(width - WIDTH - 4, 6, WIDTH, 20)
                    .tooltip(Tooltip.create(Component.literal(
                            "Admin : lueur des minerais sous shaders. Recharge le pack à chaque clic")))
                    .build();
            Screens.getWidgets(screen).add(button);
        });
    }

    private static void next(Button button) {
        ShaderOreGlow.Mode[] modes = ShaderOreGlow.Mode.values();
        ShaderOreGlow.setMode(modes[(ShaderOreGlow.mode().ordinal() + 1) % modes.length]);
        button.setMessage(label());
        try {
            Class.forName("net.irisshaders.iris.Iris").getMethod("reload").invoke(null);
        } catch (ReflectiveOperationException | LinkageError e) {
            LOGGER.warn("[lgf-ss1] shaders : rechargement impossible, appuyer sur R", e);
        }
    }

    private static Component label() {
        return Component.literal(switch (ShaderOreGlow.mode()) {
            case NORMAL -> "Minerais : lueur normale";
            case REDUCED -> "Minerais : lueur réduite";
            case NONE -> "Minerais : sans lueur";
        });
    }
}
