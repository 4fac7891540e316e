/*
 * Runs the mod's client-side setup by calling the static init method of each core, network and
 * client helper in a fixed listed sequence, then logs one line. The class keeps no state of its
 * own beyond a shared logger.
 */
package lgf.mods.ss1;

import lgf.mods.core.client.Zoom;
import lgf.mods.core.net.ModState;
import lgf.mods.core.options.ServerOptions;
import lgf.mods.ss1.client.ContainerLockButton;
import lgf.mods.ss1.client.ContainerPreview;
import lgf.mods.ss1.client.ContainerSortButton;
import lgf.mods.ss1.client.CubeAegis;
import lgf.mods.ss1.client.CubeArrows;
import lgf.mods.ss1.client.CubeChainArcs;
import lgf.mods.ss1.client.CubeCollapse;
import lgf.mods.ss1.client.CubeComets;
import lgf.mods.ss1.client.CubeCreeperUnswell;
import lgf.mods.ss1.client.CubeDebugLock;
import lgf.mods.ss1.client.CubeDeformedLook;
import lgf.mods.ss1.client.CubeFirstPerson;
import lgf.mods.ss1.client.CubeFlash;
import lgf.mods.ss1.client.CubeGhastQuake;
import lgf.mods.ss1.client.CubeGhastWalk;
import lgf.mods.ss1.client.CubeLegacyCombat;
import lgf.mods.ss1.client.CubeLimbs;
import lgf.mods.ss1.client.CubeMinimap;
import lgf.mods.ss1.client.CubeMusic;
import lgf.mods.ss1.client.CubeOrbs;
import lgf.mods.ss1.client.CubePocket;
import lgf.mods.ss1.client.CubeShaders;
import lgf.mods.ss1.client.CubeShockwave;
import lgf.mods.ss1.client.CubeSlimeSplit;
import lgf.mods.ss1.client.CubeSource;
import lgf.mods.ss1.client.CubeSpellLock;
import lgf.mods.ss1.client.CubeSpiderLook;
import lgf.mods.ss1.client.CubeTeamBar;
import lgf.mods.ss1.client.CubeTether;
import lgf.mods.ss1.client.CubeTimeStop;
import lgf.mods.ss1.client.CubeTransit;
import lgf.mods.ss1.client.CubeVanish;
import lgf.mods.ss1.client.LockReticle;
import lgf.mods.ss1.client.LockView;
import lgf.mods.ss1.client.OreGlowAdminToggle;
import lgf.mods.ss1.net.CubeSpellNet;
import lgf.mods.ss1.net.FamiliarNet;
import lgf.mods.ss1.net.SortNet;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Its onInitializeClient method runs when Fabric loads this class as a client entrypoint.
 */
public class LGFSS1Client implements ClientModInitializer {

    /**
     * Public and static so other client classes can log under the same "lgf-ss1" name.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("lgf-ss1");

    @Override
    public void onInitializeClient() {
        // The calls run synchronously, one after another. An exception thrown by any init stops
        // the remaining calls and the final log line.
        ModState.init();
        Zoom.init();
        ServerOptions.init();
        SortNet.init();
        LockView.init();
        ContainerSortButton.init();
        ContainerLockButton.init();
        LockReticle.init();
        ContainerPreview.init();
        CubeSpellNet.init();
        CubeSpellLock.init();
        CubeTeamBar.init();
        CubeTether.init();
        FamiliarNet.init();
        CubeTransit.init();
        CubeFirstPerson.init();
        CubeDebugLock.init();
        CubeMinimap.init();
        CubeShaders.init();
        OreGlowAdminToggle.init();
        CubeLegacyCombat.init();
        CubeMusic.init();
        CubeTimeStop.init();
        CubePocket.init();
        CubeVanish.init();
        CubeFlash.init();
        CubeGhastQuake.init();
        CubeCollapse.init();
        CubeComets.init();
        CubeShockwave.init();
        CubeSource.init();
        CubeAegis.init();
        CubeArrows.init();
        CubeOrbs.init();
        CubeChainArcs.init();
        CubeDeformedLook.init();
        CubeSpiderLook.init();
        CubeLimbs.init();
        CubeGhastWalk.init();
        CubeCreeperUnswell.init();
        CubeSlimeSplit.init();
        // Reached only if every init above returned normally, so this line in the log shows the
        // whole sequence completed.
        LOGGER.info("LGF SS1 client initialized");
    }
}
