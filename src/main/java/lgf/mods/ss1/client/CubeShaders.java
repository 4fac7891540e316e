package lgf.mods.ss1.client;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.slf4j.Logger;

// Coupe les shaders dans le Chronocube puis les rallume seul à la sortie.
//
// Iris est appelé par réflexion, sans dépendance à la compilation. Les shaders
// ne sont rallumés qu'une fois l'écran de chargement passé, et un fichier de
// note sous le dossier de configuration retient qu'il faut les rallumer, même
// d'une session à l'autre.
public final class CubeShaders {
    // Clé de l'état partagé : valeur non vide tant que le joueur est dans un
    // Chronocube.
    public static final String KEY = "cube.zone";

    private static final String FILE_NAME = "lgf-ss1-shaders.properties";
    /**
     * Resolved once, when the class loads; the note sits directly in the loader's config
     * directory.
     */
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
    private static final String RESTORE_KEY = "restore-on-exit";

    private static final Logger LOGGER = LogUtils.getLogger();

    // Couleur des messages au joueur.
    private static final int MESSAGE = 0xFED83D;

    // Accès à l'API d'Iris, résolu par réflexion au premier besoin.
    private static Object config;
    private static Method enabled;
    private static Method apply;
    /**
     * Once set, never cleared, so every later Iris call is skipped for the rest of the session.
     */
    private static boolean unavailable;

    // Vrai quand le mod a coupé des shaders allumés et doit les rallumer ;
    // relu depuis le fichier de note au lancement.
    private static boolean restore;
    // Une restauration attend la fin de l'écran de chargement.
    private static boolean pending;
    // Vrai tant que le joueur est dans la zone.
    private static boolean inside;
    // Vrai jusqu'au premier tick qui suit l'entrée dans la zone.
    private static boolean entered;

    private CubeShaders() {}

    public static void init() {
        // The note is read before listening to the state, so an exit seen right after launch
        // already finds restore set.
        restore = readNote();
        // Une note restée à vrai vient d'une session précédente : on rallume
        // dès que possible.
        pending = restore;
        ModState.listen(KEY, CubeShaders::onState);
        ClientTickEvents.END_CLIENT_TICK.register(CubeShaders::tick);
    }

    private static void onState(String value) {
        // An empty value means outside; a repeat of the current state is ignored.
        boolean now = !value.isEmpty();
        if (now == inside) {
            return;
        }
        inside = now;
        // Set only on the outside-to-inside transition; leaving clears it.
        entered = inside;
        // Sortie : on note de rallumer, le tick attendra la fin du chargement.
        if (!inside && restore) {
            pending = true;
        }
    }

    // Fil client : l'état d'Iris ne se touche que d'ici.
    private static void tick(Minecraft minecraft) {
        if (inside) {
            // Dans la zone, aucune restauration ne doit avoir lieu.
            pending = false;
            if (shadersEnabled()) {
                // Only the first tick after entry may record the restore; shaders switched back on
                // while inside are cut again without being noted.
                cut(entered);
            } else if (entered && restore) {
                // Déjà coupés mais à rétablir : on prévient quand même.
                tell(minecraft);
            }
            // L'entrée n'est traitée qu'une fois.
            entered = false;
            return;
        }
        // On attend qu'aucun écran de chargement ne soit affiché.
        if (!pending || minecraft.gui.overlay() != null) {
            return;
        }
        pending = false;
        if (!restore) {
            return;
        }
        // Flag and note are cleared before switching shaders on, so a failed apply is not retried,
        // even in the next session.
        restore = false;
        writeNote(false);
        setShaders(true);
    }

    private static void cut(boolean fresh) {
        // La restauration n'est notée qu'à l'entrée, pour des shaders allumés.
        if (fresh && !restore) {
            restore = true;
            writeNote(true);
        }
        setShaders(false);
        tell(Minecraft.getInstance());
    }

    private static void tell(Minecraft minecraft) {
        // Without a player no message is sent; the cut has already happened.
        if (minecraft.player == null) {
            return;
        }
        String text = restore
                ? "Shaders coupés dans le Chronocube, rétablis à la sortie"
                : "Shaders coupés dans le Chronocube";
        minecraft.player.sendSystemMessage(Component.literal(text).withColor(MESSAGE));
    }

    private static boolean shadersEnabled() {
        if (!resolve()) {
            return false;
        }
        try {
            return (boolean) enabled.invoke(config);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            giveUp(e);
            return false;
        }
    }

    private static void setShaders(boolean on) {
        if (!resolve()) {
            return;
        }
        try {
            apply.invoke(config, on);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            // A failed apply only logs; unlike a failed lookup, it does not stop later calls.
            LOGGER.warn("[lgf-ss1] Chronocube : shaders non {} par Iris",
                    on ? "rallumés" : "coupés", e);
        }
    }

    private static boolean resolve() {
        if (unavailable) {
            return false;
        }
        if (config != null) {
            return true;
        }
        if (!FabricLoader.getInstance().isModLoaded("iris")) {
            // Sans Iris, inutile de retenter.
            unavailable = true;
            return false;
        }
        try {
            Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            Class<?> type = Class.forName("net.irisshaders.iris.api.v0.IrisApiConfig");
            enabled = type.getMethod("areShadersEnabled");
            apply = type.getMethod("setShadersEnabledAndApply", boolean.class);
            config = api.getMethod("getConfig").invoke(api.getMethod("getInstance").invoke(null));
            // A null config leaves unavailable unset, so the lookup is retried on the next call.
            return config != null;
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            giveUp(e);
            return false;
        }
    }

    private static void giveUp(Throwable e) {
        // Abandon définitif : l'avertissement n'est écrit qu'une fois.
        unavailable = true;
        config = null;
        LOGGER.warn("[lgf-ss1] Chronocube : API d'Iris illisible, les shaders ne seront pas coupés", e);
    }

    private static boolean readNote() {
        // A missing or unreadable note means nothing to restore.
        if (!Files.exists(FILE)) {
            return false;
        }
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(FILE)) {
            properties.load(reader);
        } catch (IOException e) {
            LOGGER.warn("[lgf-ss1] Chronocube : {} illisible", FILE_NAME, e);
            return false;
        }
        // Only the value true, in any letter case, restores; an absent key gives false.
        return Boolean.parseBoolean(properties.getProperty(RESTORE_KEY));
    }

    private static void writeNote(boolean value) {
        Properties properties = new Properties();
        properties.setProperty(RESTORE_KEY, Boolean.toString(value));
        // The whole file is rewritten with this single key.
        try (Writer writer = Files.newBufferedWriter(FILE)) {
            properties.store(writer, "Shaders coupés par le mod LGF dans le Chronocube, "
                    + "à rallumer à la sortie");
        } catch (IOException e) {
            LOGGER.warn("[lgf-ss1] Chronocube : {} non écrit", FILE_NAME, e);
        }
    }
}
