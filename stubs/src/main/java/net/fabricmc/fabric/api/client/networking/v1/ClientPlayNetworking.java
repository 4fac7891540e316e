// Stand-in for Fabric API's ClientPlayNetworking: payload receivers, and sends through the stand-in server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import standin.Server;

public final class ClientPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {}

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(
            CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        return Minecraft.getInstance().getConnection() != null && Server.CHANNELS.contains(type.id());
    }

    public static void send(CustomPacketPayload payload) {
        if (Minecraft.getInstance().getConnection() == null) throw new IllegalStateException("Not connected");
        Server.receive(payload.type().id(), PayloadTypeRegistry.serverboundPlay().encode(payload));
    }

    /** The host's side: a payload that came in, handed to its receiver on the client thread. */
    @SuppressWarnings("unchecked")
    public static void deliver(CustomPacketPayload payload) {
        var handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type().id());
        if (handler == null) return;
        Minecraft client = Minecraft.getInstance();
        // The receiver runs at once on the thread that called deliver. Fabric API runs play
        // payload receivers on the client thread.
        handler.receive(payload, new Context() {
            @Override
            public Minecraft client() {
                return client;
            }

            @Override
            public LocalPlayer player() {
                return client.player;
            }
        });
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /**
     * This stub's context offers only the client and its player. Fabric API's context also gives a
     * response sender.
     */
    public interface Context {
        Minecraft client();

        LocalPlayer player();
    }
}
