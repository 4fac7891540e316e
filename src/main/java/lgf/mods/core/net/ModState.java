package lgf.mods.core.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * S2C mod states: the server sends one string per key, {@code ""} meaning cleared. Each value reaches every
 * listener of its key on the client thread; a listener added later gets the current value at once. On
 * disconnect every key that had a value is cleared.
 */
public final class ModState {
    /** Key then value, each a UTF string. */
    public record Update(String key, String value) implements CustomPacketPayload {
        public static final Type<Update> TYPE = new Type<>(
                Identifier.fromNamespaceAndPath("lgf", "mod_state"));

        public static final StreamCodec<FriendlyByteBuf, Update> CODEC = StreamCodec.of(
                (buf, p) -> {
                    buf.writeUtf(p.key);
                    buf.writeUtf(p.value);
                },
                buf -> new Update(buf.readUtf(), buf.readUtf()));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    private static final Map<String, String> VALUES = new HashMap<>();
    private static final Map<String, List<Consumer<String>>> LISTENERS = new HashMap<>();

    private ModState() {}

    public static void init() {
        PayloadTypeRegistry.clientboundPlay().register(Update.TYPE, Update.CODEC);
        ClientPlayNetworking.registerGlobalReceiver(Update.TYPE, (update, context) -> set(update.key(), update.value()));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            for (String key : List.copyOf(VALUES.keySet())) set(key, "");
        });
    }

    /** The listener gets every value of the key, starting with the current one if there is one. */
    public static void listen(String key, Consumer<String> listener) {
        LISTENERS.computeIfAbsent(key, k -> new ArrayList<>()).add(listener);
        String current = VALUES.get(key);
        if (current != null) listener.accept(current);
    }

    private static void set(String key, String value) {
        if (value.isEmpty()) VALUES.remove(key);
        else VALUES.put(key, value);
        for (Consumer<String> listener : LISTENERS.getOrDefault(key, List.of())) listener.accept(value);
    }
}
