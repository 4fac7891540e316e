package lgf.mods.ss1.net;

import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * C2S: the client casts the spell in {@code slot}, optionally with the target
 * it had locked.
 */
public final class CubeSpellNet {
    /** {@code target} is only written when non-null; the decoder detects it by the remaining bytes. */
    public record Cast(int slot, @Nullable UUID target) implements CustomPacketPayload {
        public static final Type<Cast> TYPE = new Type<>(
                Identifier.fromNamespaceAndPath("lgf", "cube_spell"));

        public static final StreamCodec<FriendlyByteBuf, Cast> CODEC = StreamCodec.of(
                (buf, p) -> {
                    buf.writeVarInt(p.slot);
                    if (p.target != null) buf.writeUUID(p.target);
                },
                buf -> new Cast(buf.readVarInt(), buf.readableBytes() >= 16 ? buf.readUUID() : null));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    private CubeSpellNet() {}

    public static void init() {
        PayloadTypeRegistry.serverboundPlay().register(Cast.TYPE, Cast.CODEC);
    }

    /** False when the server has not registered this channel. */
    public static boolean available() {
        return ClientPlayNetworking.canSend(Cast.TYPE);
    }

    public static void send(int slot, @Nullable UUID target) {
        ClientPlayNetworking.send(new Cast(slot, target));
    }
}
