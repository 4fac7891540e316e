// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload channel, per direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry<B extends FriendlyByteBuf> {
    private static final PayloadTypeRegistry<FriendlyByteBuf> CLIENTBOUND = new PayloadTypeRegistry<>();
    private static final PayloadTypeRegistry<FriendlyByteBuf> SERVERBOUND = new PayloadTypeRegistry<>();

    private final Map<Identifier, StreamCodec<? super B, ? extends CustomPacketPayload>> codecs = new HashMap<>();

    /**
     * Both registries here are typed on FriendlyByteBuf. Fabric API's play registries are typed on
     * RegistryFriendlyByteBuf.
     */
    public static PayloadTypeRegistry<FriendlyByteBuf> clientboundPlay() {
        return CLIENTBOUND;
    }

    public static PayloadTypeRegistry<FriendlyByteBuf> serverboundPlay() {
        return SERVERBOUND;
    }

    /**
     * Nothing is returned here, where Fabric API gives back the type paired with its codec. A
     * second codec for the same id throws in both.
     */
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec) {
        if (codecs.putIfAbsent(type.id(), codec) != null) {
            throw new IllegalArgumentException("Payload " + type.id() + " registered twice");
        }
    }

    /** The host's side: the payload's bytes on the wire, through its channel's codec. */
    @SuppressWarnings("unchecked")
    public byte[] encode(CustomPacketPayload payload) {
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        ((StreamCodec<B, CustomPacketPayload>) codec(payload.type().id())).encode((B) buffer, payload);
        return buffer.array();
    }

    /** The host's side: bytes that came in on a channel, read back through its codec. */
    @SuppressWarnings("unchecked")
    public CustomPacketPayload decode(Identifier channel, byte[] bytes) {
        return ((StreamCodec<B, CustomPacketPayload>) codec(channel)).decode((B) new FriendlyByteBuf(bytes));
    }

    private StreamCodec<? super B, ? extends CustomPacketPayload> codec(Identifier channel) {
        var codec = codecs.get(channel);
        if (codec == null) throw new IllegalStateException("No codec for payload channel " + channel);
        return codec;
    }
}
