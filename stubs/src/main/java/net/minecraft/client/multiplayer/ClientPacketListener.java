// Stand-in for Minecraft's ClientPacketListener: present while the client is connected to the stand-in server;
// the packets it sends reach standin.Server.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.Packet;

import standin.Server;

public class ClientPacketListener {
    private final ClientAdvancements advancements = new ClientAdvancements();

    public void send(Packet<?> packet) {
        Server.PACKETS.add(packet);
    }

    public ClientAdvancements getAdvancements() {
        return advancements;
    }
}
