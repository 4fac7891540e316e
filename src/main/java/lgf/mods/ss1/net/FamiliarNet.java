/*
 * Decodes a three-field animation frame (entity id, animation byte, tick count) from the network,
 * passes each frame to FamiliarAnimations.start, and calls FamiliarAnimations.clear on disconnect;
 * init wires the payload type, its codec, the receiver and the disconnect hook together.
 */
package lgf.mods.ss1.net;

import lgf.mods.ss1.client.FamiliarAnimations;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server → client: "play animation {@code animation} on entity {@code entityId} for
 * {@code ticks} ticks". Client animation state is cleared on disconnect.
 */
public final class FamiliarNet {
    /**
     * Encodes to a fixed 7 bytes (4 for the id, 1 for the animation, 2 for ticks); ticks is a
     * signed short, so it holds -32768 to 32767.
     */
    public record Frame(int entityId, byte animation, short ticks) implements CustomPacketPayload {
        public static final Type<Frame> TYPE = new Type<>(
                Identifier.fromNamespaceAndPath("lgf", "familiar"));

        /**
         * Writer and reader must keep the same int, byte, short order, or every field after the
         * first mismatch is misread.
         */
        public static final StreamCodec<FriendlyByteBuf, Frame> CODEC = StreamCodec.of(
                (buf, p) -> { buf.writeInt(p.entityId); buf.writeByte(p.animation); buf.writeShort(p.ticks); },
                buf -> new Frame(buf.readInt(), buf.readByte(), buf.readShort()));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    private FamiliarNet() {}

    public static void init() {
        // Registering the type with its codec comes before the receiver so incoming frames with
        // this identifier can be decoded.
        PayloadTypeRegistry.clientboundPlay().register(Frame.TYPE, Frame.CODEC);
        ClientPlayNetworking.registerGlobalReceiver(Frame.TYPE, (frame, context) ->
                FamiliarAnimations.start(frame.entityId(), frame.animation(), frame.ticks()));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> FamiliarAnimations.clear());
    }
}
