// Stand-in for Minecraft's ClientPacketListener: present while the client is connected to the stand-in server;
// the packets it sends reach standin.Server. It keeps the server's command tree and knows the built-in registries.
package net.minecraft.client.multiplayer;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.RootCommandNode;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundChatCommandPacket;
import net.minecraft.world.flag.FeatureFlagSet;

import standin.Server;

public class ClientPacketListener {
    private final ClientAdvancements advancements = new ClientAdvancements();
    private CommandDispatcher<ClientSuggestionProvider> commands = new CommandDispatcher<>();

    public void send(Packet<?> packet) {
        Server.PACKETS.add(packet);
    }

    public ClientAdvancements getAdvancements() {
        return advancements;
    }

    public void sendCommand(String command) {
        send(new ServerboundChatCommandPacket(command));
    }

    public CommandDispatcher<ClientSuggestionProvider> getCommands() {
        return commands;
    }

    /** The host's side: the server sent its command tree. */
    public void handleCommands(RootCommandNode<ClientSuggestionProvider> root) {
        commands = new CommandDispatcher<>(root);
    }

    public RegistryAccess.Frozen registryAccess() {
        return RegistryAccess.EMPTY;
    }

    public FeatureFlagSet enabledFeatures() {
        return FeatureFlagSet.of();
    }
}
