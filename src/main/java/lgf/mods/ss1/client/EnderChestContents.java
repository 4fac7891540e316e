/*
 * Keeps a client-side mirror of the 27 ender chest slots, each slot fed by its own state key whose
 * value is Base64 text of compressed NBT that is parsed into an ItemStack. init must run once: it
 * blanks the array, registers one listener per slot and adds a disconnect hook that clears the
 * mirror and the known flag. Readers get copies through items(), and known() reports whether any
 * slot has arrived since the last disconnect.
 */
package lgf.mods.ss1.client;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import lgf.mods.core.net.ModState;
import lgf.mods.ss1.LGFSS1Client;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.item.ItemStack;

/**
 * Contenu du coffre de l'Ender : le serveur publie chaque slot sous sa propre
 * clé d'état, le client en garde une copie des 27 slots, vidée à la
 * déconnexion.
 */
public final class EnderChestContents {

    public static final int SLOTS = 27;
    private static final String KEY_PREFIX = "ender_chest/";

    private static final ItemStack[] ITEMS = new ItemStack[SLOTS];
    private static boolean known;

    private EnderChestContents() {
    }

    static void init() {
        // Array elements start as null, so they are filled first; slots not yet received then read
        // as empty stacks.
        Arrays.fill(ITEMS, ItemStack.EMPTY);
        for (int i = 0; i < SLOTS; i++) {
            // The lambda needs an effectively final copy of the loop counter to know which slot it
            // writes.
            int index = i;
            ModState.listen(KEY_PREFIX + i, value -> {
                ITEMS[index] = decode(value);
                known = true;
            });
        }
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            Arrays.fill(ITEMS, ItemStack.EMPTY);
            known = false;
        });
    }

    /** Vrai une fois au moins un slot reçu depuis la connexion. */
    static boolean known() {
        return known;
    }

    /** Copie défensive des objets du coffre. */
    static List<ItemStack> items() {
        // Each stack is copied, so callers cannot change the mirror through the returned list.
        return Arrays.stream(ITEMS).map(ItemStack::copy).toList();
    }

    private static ItemStack decode(String value) {
        // An empty value marks a cleared slot and skips all parsing.
        if (value.isEmpty()) {
            return ItemStack.EMPTY;
        }
        // Item components are parsed against the live connection's registries, so without a
        // connection the slot is treated as empty.
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection == null) {
            return ItemStack.EMPTY;
        }
        try {
            CompoundTag tag = NbtIo.readCompressed(new ByteArrayInputStream(Base64.getDecoder().decode(value)),
                    NbtAccounter.unlimitedHeap());
            // resultOrPartial logs the parse error and keeps any partial stack; with no result at
            // all the slot becomes empty.
            return ItemStack.CODEC.parse(connection.registryAccess().createSerializationContext(NbtOps.INSTANCE), tag)
                    .resultOrPartial(error -> LGFSS1Client.LOGGER.warn("[lgf-ss1] Objet du coffre de l'Ender illisible : {}", error))
                    .orElse(ItemStack.EMPTY);
        } catch (IOException | IllegalArgumentException e) {
            // IllegalArgumentException comes from bad Base64 text, and IOException from unreadable
            // compressed NBT.
            LGFSS1Client.LOGGER.warn("[lgf-ss1] Objet du coffre de l'Ender illisible", e);
            return ItemStack.EMPTY;
        }
    }
}
