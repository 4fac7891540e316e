package lgf.mods.ss1;

import lgf.mods.core.client.Zoom;
import lgf.mods.core.net.ModState;
import lgf.mods.core.options.ServerOptions;
import lgf.mods.ss1.client.CubeDebugLock;
import lgf.mods.ss1.client.CubeFirstPerson;
import lgf.mods.ss1.client.CubeLegacyCombat;
import lgf.mods.ss1.client.CubeMinimap;
import lgf.mods.ss1.client.CubeMusic;
import lgf.mods.ss1.client.CubeShaders;
import lgf.mods.ss1.client.CubeTransit;
import lgf.mods.ss1.client.OreGlowAdminToggle;
import lgf.mods.ss1.client.CubeCollapse;
import lgf.mods.ss1.client.CubeFlash;
import lgf.mods.ss1.client.CubeGhastQuake;
import lgf.mods.ss1.client.CubePocket;
import lgf.mods.ss1.client.CubeTimeStop;
import lgf.mods.ss1.net.CubeSpellNet;
import lgf.mods.ss1.net.FamiliarNet;
import lgf.mods.ss1.net.SortNet;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LGFSS1Client implements ClientModInitializer {

    public static final Logger LOGGER = LoggerFactory.getLogger("lgf-ss1");

    @Override
    public void onInitializeClient() {
        ModState.init();
        Zoom.init();
        ServerOptions.init();
        SortNet.init();
        CubeSpellNet.init();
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
        CubeFlash.init();
        CubeGhastQuake.init();
        CubeCollapse.init();
        LOGGER.info("LGF SS1 client initialized");
    }
}
