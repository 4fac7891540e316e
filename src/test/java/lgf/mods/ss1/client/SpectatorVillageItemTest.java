/*
 * Checks that the spectator menu offers a village teleport entry only when the server's command
 * tree holds the whole path ss1 village tp, and that choosing the entry sends that command. menu()
 * publishes the given commands, ticks once, opens the menu with the first hotbar key and returns
 * its entry names.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.spectator.SpectatorGui;
import net.minecraft.network.protocol.game.ServerboundChatCommandPacket;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Server;

class SpectatorVillageItemTest {
    @BeforeAll
    static void boot(@TempDir Path config) {
        Game.boot(config);
        Game.join();
    }

    /** The spectator menu's entries once the first hotbar key opens it. */
    private static List<String> menu(String... commands) {
        Server.commands(commands);
        Game.tick(1);
        SpectatorGui gui = Minecraft.getInstance().gui.getSpectatorGui();
        gui.onHotbarSelected(0);
        return gui.getMenu().getItems().stream().map(item -> item.getName().getString()).toList();
    }

    @Test
    void villageEntryWhenTheServerHasTheCommandAndChoosingItRunsIt() {
        assertEquals(List.of("Se téléporter au Village"), menu("ss1 village tp"));
        SpectatorGui gui = Minecraft.getInstance().gui.getSpectatorGui();
        // The first press on slot 0 only selects the entry; the second press runs it.
        gui.onHotbarSelected(0);
        // Counting the packets before the second press isolates exactly what that press sends.
        int sent = Server.PACKETS.size();
        gui.onHotbarSelected(0);
        assertEquals(List.of(new ServerboundChatCommandPacket("ss1 village tp")), Server.PACKETS.subList(sent, Server.PACKETS.size()));
        assertNull(gui.getMenu(), "the menu closes");

        // Partial or reordered paths give an empty menu, which stays open, so it is exited before
        // the next call.
        assertEquals(List.of(), menu("ss1 village", "ss1 tp village"), "only the whole command path counts");
        gui.getMenu().exit();
        // Unrelated commands beside the full path change nothing.
        assertEquals(List.of("Se téléporter au Village"), menu("ss1 village list", "ss1 village tp", "tp"));
    }
}
