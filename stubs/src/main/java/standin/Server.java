// Game-server stand-in: sends payloads (mod states among them) to the client as bytes on their channel,
// sends advancements and block updates, records what the client sends, and declares which channels it accepts.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

public final class Server {
    /** Channels the server accepts from the client ({@code canSend}). */
    public static final Set<Identifier> CHANNELS = new HashSet<>();
    /** What the client sent: each payload as the server read it from the bytes. */
    public static final List<Sent> SENT = new ArrayList<>();
    /** The game packets the client sent (custom click actions, ...), in order. */
    public static final List<Packet<?>> PACKETS = new ArrayList<>();

    /** The channel of the mod states: the key, then the value, each as a UTF string. */
    public static final Identifier MOD_STATE = Identifier.fromNamespaceAndPath("lgf", "mod_state");

    public record Sent(Identifier channel, byte[] bytes, CustomPacketPayload payload) {}

    private Server() {}

    /** Sends the bytes on a channel; the client reads them with its codec, on its thread. */
    public static void send(Identifier channel, byte[] bytes) {
        Minecraft.getInstance().execute(() ->
                ClientPlayNetworking.deliver(PayloadTypeRegistry.clientboundPlay().decode(channel, bytes)));
    }

    /** Sends a mod state; {@code ""} clears it. */
    public static void state(String key, String value) {
        send(MOD_STATE, new FriendlyByteBuf().writeUtf(key).writeUtf(value).array());
    }

    /** Sends a block update: the client's level sets the block, on its thread. */
    public static void block(BlockPos pos, BlockState state) {
        Minecraft.getInstance().execute(() -> Minecraft.getInstance().level.setServerVerifiedBlockState(pos, state, 19));
    }

    /** Sends a system chat message: the client's chat listener takes it, on its thread. */
    public static void chat(String text) {
        Minecraft.getInstance().execute(() ->
                Minecraft.getInstance().gui.chatListener().handleSystemMessage(Component.literal(text), false));
    }

    /** Sends an advancements update: advancements added, then progress by advancement id. */
    public static void advancements(Collection<AdvancementHolder> added, Map<Identifier, AdvancementProgress> progress) {
        Minecraft.getInstance().execute(() -> Minecraft.getInstance().getConnection().getAdvancements().update(added, progress));
    }

    /** A payload the client sent, read as the server would. */
    public static void receive(Identifier channel, byte[] bytes) {
        SENT.add(new Sent(channel, bytes, PayloadTypeRegistry.serverboundPlay().decode(channel, bytes)));
    }
}
