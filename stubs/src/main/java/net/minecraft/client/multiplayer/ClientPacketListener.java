// Stand-in for Minecraft's ClientPacketListener: present while the client is connected to the stand-in server;
// the packets it sends reach standin.Server. It keeps the server's command tree and player list, and knows the built-in
// registries.
package net.minecraft.client.multiplayer;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundChatCommandPacket;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.GameType;

import org.jspecify.annotations.Nullable;

import standin.Server;

public class ClientPacketListener {
    private final ClientAdvancements advancements = new ClientAdvancements();
    private CommandDispatcher<ClientSuggestionProvider> commands = new CommandDispatcher<>();
    private final Map<UUID, PlayerInfo> playerInfoMap = new HashMap<>();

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

    public @Nullable PlayerInfo getPlayerInfo(UUID id) {
        return playerInfoMap.get(id);
    }

    /** The host's side: the server's player list update (a player joined it or changed game mode). */
    public void handlePlayerInfoUpdate(UUID id, GameType gameMode) {
        playerInfoMap.put(id, new PlayerInfo(id, gameMode));
    }

    public RegistryAccess.Frozen registryAccess() {
        return RegistryAccess.EMPTY;
    }

    public FeatureFlagSet enabledFeatures() {
        return FeatureFlagSet.of();
    }
}
