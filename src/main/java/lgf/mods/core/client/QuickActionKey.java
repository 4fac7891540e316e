package lgf.mods.core.client;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.common.ServerboundCustomClickActionPacket;
import net.minecraft.resources.Identifier;

/** The quick-actions key, told to the server as a custom click action that carries what the key was pressed on. */
public final class QuickActionKey {
    private static final Identifier ACTION = Identifier.fromNamespaceAndPath("lgf", "quick_actions");

    private QuickActionKey() {}

    public static void send(Minecraft client, Optional<Tag> payload) {
        if (client.player == null) return;
        client.player.connection.send(new ServerboundCustomClickActionPacket(ACTION, payload));
    }
}
