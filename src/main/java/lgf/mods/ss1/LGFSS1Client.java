package lgf.mods.ss1;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LGFSS1Client implements ClientModInitializer {

    public static final Logger LOGGER = LoggerFactory.getLogger("lgf-ss1");

    @Override
    public void onInitializeClient() {
        LOGGER.info("LGF SS1 client initialized");
    }
}
