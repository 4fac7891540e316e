package lgf.mods.ss1.net;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * C2S: "sort these source slots of container {@code containerId} by the
 * client's current order".
 */
public final class SortNet {
    /** The slot array is sent length-prefixed, each entry as a VarInt. */
    public record Request(int containerId, int[] slots) implements CustomPacketPayload {
        public static final Type<Request> TYPE = new Type<>(
                Identifier.fromNamespaceAndPath("lgf", "sort"));

        public static final StreamCodec<FriendlyByteBuf, Request> CODEC = StreamCodec.of(
                (buf, p) -> {
                    // Write order must match the reader below: container id, then slot count, then
                    // each slot. Changing either side alone breaks decoding.
                    buf.writeVarInt(p.containerId);
                    buf.writeVarInt(p.slots.length);
                    for (int s : p.slots) buf.writeVarInt(s);
                },
                buf -> {
                    int containerId = buf.readVarInt();
                    int length = buf.readVarInt();
                    // Each entry takes a byte at least: a count past the bytes left is no request.
                    if (length < 0 || length > buf.readableBytes()) throw new IndexOutOfBoundsException("slot count past the buffer: " + length);
                    // A count of zero gives an empty array, so a request with no slots still
                    // decodes.
                    int[] slots = new int[length];
                    for (int i = 0; i < slots.length; i++) slots[i] = buf.readVarInt();
                    return new Request(containerId, slots);
                });

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    private SortNet() {}

    public static void init() {
        // The payload type and its codec must be registered before send is used, or the request
        // cannot be encoded.
        PayloadTypeRegistry.serverboundPlay().register(Request.TYPE, Request.CODEC);
    }

    /** False when the server has not registered this channel. */
    public static boolean available() {
        // Check this before calling send, so a server without this channel is never sent the
        // payload.
        return ClientPlayNetworking.canSend(Request.TYPE);
    }

    public static void send(int containerId, int[] slots) {
        ClientPlayNetworking.send(new Request(containerId, slots));
    }
}
