// Game-server stand-in: sends payloads (mod states among them) to the client as bytes on their channel,
// sends advancements, block updates and events, action-bar messages, cooldowns, menus to open, merchant offers,
// dialogs and its player list, records what the client sends, and declares which channels it accepts and which
// commands it has.
package standin;

import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.dialog.DialogScreen;
import net.minecraft.client.multiplayer.ClientSuggestionProvider;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.dialog.Dialog;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.GameType;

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

    /** Sends a block event (the game's block event packet) for the block at pos: the client's level hands it on. */
    public static void blockEvent(BlockPos pos, int b0, int b1) {
        Minecraft.getInstance().execute(() -> {
            var level = Minecraft.getInstance().level;
            level.blockEvent(pos, level.getBlockState(pos).getBlock(), b0, b1);
        });
    }

    /** Sends a system chat message: the client's chat listener takes it, on its thread. */
    public static void chat(String text) {
        Minecraft.getInstance().execute(() ->
                Minecraft.getInstance().gui.chatListener().handleSystemMessage(Component.literal(text), false));
    }

    /** Sends an action-bar message (the game's set-action-bar-text packet): the HUD shows it, on the client thread. */
    public static void actionBar(Component message) {
        Minecraft.getInstance().execute(() -> Minecraft.getInstance().gui.hud.setOverlayMessage(message, false));
    }

    /** Sends an advancements update: advancements added, then progress by advancement id. */
    public static void advancements(Collection<AdvancementHolder> added, Map<Identifier, AdvancementProgress> progress) {
        Minecraft.getInstance().execute(() -> Minecraft.getInstance().getConnection().getAdvancements().update(added, progress));
    }

    /** A payload the client sent, read as the server would. */
    public static void receive(Identifier channel, byte[] bytes) {
        SENT.add(new Sent(channel, bytes, PayloadTypeRegistry.serverboundPlay().decode(channel, bytes)));
    }

    /** Sends the server's command tree: each command is a path of words ("ss1 village tp"). */
    public static void commands(String... commands) {
        RootCommandNode<ClientSuggestionProvider> root = new RootCommandNode<>();
        for (String command : commands) {
            LiteralCommandNode<ClientSuggestionProvider> top = null;
            LiteralCommandNode<ClientSuggestionProvider> node = null;
            for (String word : command.split(" ")) {
                LiteralCommandNode<ClientSuggestionProvider> next = new LiteralCommandNode<>(word);
                if (node == null) top = next;
                else node.addChild(next);
                node = next;
            }
            root.addChild(top);
        }
        Minecraft.getInstance().execute(() -> Minecraft.getInstance().getConnection().handleCommands(root));
    }

    /** Starts a cooldown on the player's item group (the game's cooldown packet), in ticks. */
    public static void cooldown(Identifier group, int ticks) {
        Minecraft.getInstance().execute(() -> Minecraft.getInstance().player.getCooldowns().addCooldown(group, ticks));
    }

    /** Opens a menu on the client (the game's open-screen packet): the menu type's screen, or the mod's. */
    public static void openScreen(MenuType<?> type, int containerId, Component title) {
        Minecraft.getInstance().execute(() -> MenuScreens.create(type, Minecraft.getInstance(), containerId, title));
    }

    /** Sends a merchant's offers (the game's merchant offers packet): they go to the open merchant menu of that id. */
    public static void merchantOffers(int containerId, MerchantOffers offers) {
        Minecraft.getInstance().execute(() -> {
            if (Minecraft.getInstance().player.containerMenu instanceof MerchantMenu menu && menu.containerId == containerId) menu.setOffers(offers);
        });
    }

    /**
     * Shows a dialog (the game's show-dialog packet): its screen opens over the open one (over the one an open dialog
     * opened over).
     */
    public static void dialog(Dialog dialog) {
        Minecraft.getInstance().execute(() -> {
            Screen open = Minecraft.getInstance().gui.screen();
            Minecraft.getInstance().gui.setScreen(new DialogScreen<>(open instanceof DialogScreen<?> shown ? shown.previousScreen() : open, dialog));
        });
    }

    /** Puts a player in the server's player list with a game mode (the game's player info update). */
    public static void playerInfo(UUID id, GameType gameMode) {
        Minecraft.getInstance().execute(() -> Minecraft.getInstance().getConnection().handlePlayerInfoUpdate(id, gameMode));
    }

    /** How the server writes an item into a mod state: its NBT (ItemStack.CODEC), gzipped, in Base64. */
    public static String itemNbt(ItemStack stack) {
        var out = new ByteArrayOutputStream();
        try {
            NbtIo.writeCompressed((CompoundTag) ItemStack.CODEC.encodeStart(NbtOps.INSTANCE, stack).getOrThrow(), out);
        } catch (IOException unwritable) {
            throw new UncheckedIOException(unwritable);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
