package lgf.mods.core.options;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Option pages sent by the server. Opening LGF's settings asks for them ({@code lgf:options_open}, empty); the
 * server sends every page as one JSON text ({@code lgf:options}); a changed value goes up as key and value
 * ({@code lgf:options_set}) and the server answers with the pages again. Pages reach the watcher on the screen's tick.
 */
public final class ServerOptions {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new Gson();

    public enum Status {
        /** The server takes no option requests. */
        UNAVAILABLE,
        LOADING,
        READY
    }

    /** Every page by id; {@code root} is the first one. */
    public record Model(Map<String, Page> pages) {
        public @Nullable Page page(String id) {
            return pages == null ? null : pages.get(id);
        }
    }

    public record Page(String title, List<Entry> entries) {}

    /**
     * One entry of a page: {@code type} is {@code toggle}, {@code choice}, {@code slider}, {@code page} or
     * {@code text}; {@code key} names the value, which travels as a string.
     */
    public record Entry(String type, String key, String label, String description, String value,
            List<Choice> choices, double min, double max, double step, String page) {}

    public record Choice(String value, String label) {}

    record Request() implements CustomPacketPayload {
        static final Type<Request> TYPE = new Type<>(Identifier.fromNamespaceAndPath("lgf", "options_open"));
        static final StreamCodec<FriendlyByteBuf, Request> CODEC = StreamCodec.of((buf, p) -> {}, buf -> new Request());

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    record Change(String key, String value) implements CustomPacketPayload {
        static final Type<Change> TYPE = new Type<>(Identifier.fromNamespaceAndPath("lgf", "options_set"));
        static final StreamCodec<FriendlyByteBuf, Change> CODEC = StreamCodec.of(
                (buf, p) -> buf.writeUtf(p.key).writeUtf(p.value), buf -> new Change(buf.readUtf(), buf.readUtf()));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    record Pages(String json) implements CustomPacketPayload {
        static final Type<Pages> TYPE = new Type<>(Identifier.fromNamespaceAndPath("lgf", "options"));
        static final StreamCodec<FriendlyByteBuf, Pages> CODEC = StreamCodec.of(
                (buf, p) -> buf.writeUtf(p.json), buf -> new Pages(buf.readUtf()));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    private static Status status = Status.UNAVAILABLE;
    private static @Nullable Model model;
    private static Runnable watcher = () -> {};
    /** Pages arrived since the last tick. */
    private static boolean arrived;

    private ServerOptions() {}

    public static void init() {
        PayloadTypeRegistry.serverboundPlay().register(Request.TYPE, Request.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(Change.TYPE, Change.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(Pages.TYPE, Pages.CODEC);
        ClientPlayNetworking.registerGlobalReceiver(Pages.TYPE, (pages, context) -> receive(pages.json()));
    }

    /** Asks the server for its pages, forgetting the last ones. */
    public static void open() {
        model = null;
        arrived = false;
        status = ClientPlayNetworking.canSend(Request.TYPE) ? Status.LOADING : Status.UNAVAILABLE;
        if (status == Status.LOADING) ClientPlayNetworking.send(new Request());
    }

    /** The one watcher, told when pages arrive. */
    public static void watch(Runnable listener) {
        watcher = listener;
    }

    public static void tick() {
        if (!arrived) return;
        arrived = false;
        watcher.run();
    }

    public static @Nullable Model model() {
        return model;
    }

    public static Status status() {
        return status;
    }

    /** A value changed on the client. */
    static void send(String key, String value) {
        if (ClientPlayNetworking.canSend(Change.TYPE)) ClientPlayNetworking.send(new Change(key, value));
    }

    private static void receive(String json) {
        try {
            Model parsed = GSON.fromJson(json, Model.class);
            if (parsed == null || parsed.pages() == null) throw new JsonParseException("no pages");
            model = parsed;
            status = Status.READY;
            arrived = true;
        } catch (JsonParseException unreadable) {
            // The pages the screen shows stay as they were.
            LOGGER.warn("[lgf] server option pages unreadable", unreadable);
        }
    }
}
