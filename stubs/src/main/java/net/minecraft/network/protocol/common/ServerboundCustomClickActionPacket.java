// Stand-in for Minecraft's ServerboundCustomClickActionPacket: a custom click action (an id and an optional NBT
// payload) sent to the server.
package net.minecraft.network.protocol.common;

import java.util.Optional;

import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.Identifier;

public record ServerboundCustomClickActionPacket(Identifier id, Optional<Tag> payload)
        implements Packet<ServerCommonPacketListener> {
}
