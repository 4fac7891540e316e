/*
 * Drives the client's lock display through Server.state messages and reads back what one frame
 * draws. On an open container screen that is the padlock button row, and with no screen open it is
 * the text and right icons beside the reticle. Each state call sends a tab-joined field list and
 * ticks once so the client has applied it before drawn() captures a frame. clickPadlock then
 * clicks a drawn button and returns what the client sent to the server, so the tests check both
 * the picture and the click actions.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.ServerboundCustomClickActionPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.ChestMenu;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Server;

class LockViewTest {
    private static final Identifier LOCK = Identifier.fromNamespaceAndPath("lgf", "lock");
    /**
     * Set once at boot and reused, so every screen builds its menu from the same player inventory.
     */
    private static LocalPlayer player;

    @BeforeAll
    static void boot(@TempDir Path config) {
        Locale.setDefault(Locale.of("tr", "TR")); // a Turkish player: the sprite ids keep their plain i
        Game.boot(config);
        player = Game.join();
        // The sort channel is added to the server's channel set before any state arrives; in these
        // tests the compass sort button then appears only when the take right is set.
        Server.CHANNELS.add(Identifier.fromNamespaceAndPath("lgf", "sort"));
    }

    /** own, mode text, rights (view deposit take break), guests, name key, owner, language, mode id, manages. */
    private static void state(String key, String... fields) {
        // The fields are joined with tabs in the javadoc's order; the malformed cases below rely
        // on a wrong count or form being dropped.
        Server.state(key, String.join("\t", fields));
        // One tick lets the client handle the state before the next frame is drawn.
        Game.tick(1);
    }

    /** Sprites and items drawn (name x y, "dim" when greyed), and texts, in one frame with the mouse out of the way. */
    private static List<String> drawn() {
        // Parking the mouse in the corner keeps hover highlights from changing what the frame
        // reports.
        Game.mouseTo(0, 0);
        // Keeps sprites, items and texts, drops HUD sprites, and prints each as name, x and y; a
        // sprite whose fifth value is 0x59707070 is tagged dim, which the tests read as a right
        // not granted.
        return Game.frame().stream().filter(op -> List.of("sprite", "item", "text").contains(op.kind()))
                .filter(op -> !op.name().startsWith("minecraft:hud/"))
                .map(op -> op.name() + " " + (int) op.values()[0] + " " + (int) op.values()[1]
                        + (op.kind().equals("sprite") && (int) op.values()[4] == 0x59707070 ? " dim" : ""))
                .toList();
    }

    private static Optional<?> clickPadlock(int x, int button) {
        // Comparing packet counts before and after the click separates "nothing sent" from "an
        // action sent without a payload".
        int before = Server.PACKETS.size();
        // Clicks 6 pixels right of and below the button's drawn corner, whose top edge is at y 58,
        // so x 281 becomes a click at 287, 64.
        Game.click(x + 6, 58 + 6, button);
        // Returns null rather than an Optional when nothing was sent, so null means the click was
        // ignored while Optional.empty() means an action with no payload.
        if (Server.PACKETS.size() == before) return null;
        var action = (ServerboundCustomClickActionPacket) Server.PACKETS.getLast();
        // Every padlock action must carry the lgf:lock id; a payload, when present, is a string
        // tag such as "cycle".
        assertEquals(LOCK, action.id());
        return action.payload().map(tag -> ((StringTag) tag).value());
    }

    @Test
    void padlockShowsModeAndRightsAndSendsItsClickActions() {
        // Not the owner, with rights 1100, so view and deposit are granted and take and break are
        // dim; mode id team picks the mode_team sprite, and manages 0 leaves the right click
        // without effect.
        state("lock.open", "0", "Équipe", "1100", "0", "container.chest", "Alice", "en", "team", "0");
        Minecraft.getInstance().gui.setScreen(new ContainerScreen(ChestMenu.oneRow(4, player.getInventory()), player.getInventory(),
                Component.literal("Chest")));
        assertEquals(List.of("minecraft:widget/button 281 58", "lgf-ss1:lock/mode_team 282 59", "lgf-ss1:lock/view 232 58",
                "lgf-ss1:lock/deposit 244 58", "lgf-ss1:lock/take 256 58 dim", "lgf-ss1:lock/break 268 58 dim"), drawn(),
                "no take right: no sort button, the padlock in the corner, the rights left of it");
        assertEquals(Optional.empty(), clickPadlock(281, 0), "left click: open the protection");
        assertEquals(null, clickPadlock(281, 1), "right click: only for who manages it");

        // With all rights and manages set, the compass takes the corner at 281/282 and the padlock
        // moves 14 pixels left to 267/268, so the right click that sends "cycle" is aimed there.
        state("lock.open", "0", "Équipe", "1111", "0", "container.chest", "Alice", "en", "team", "1");
        List<String> shown = drawn();
        assertTrue(shown.containsAll(List.of("minecraft:compass 282 59", "lgf-ss1:lock/mode_team 268 59")), shown.toString());
        assertEquals(Optional.of("cycle"), clickPadlock(267, 1), "the sort button beside it; right click: next mode");
    }

    @Test
    void reticleSaysWhoOwnsTheAimedBlockAndWhatThePlayerMayDo() {
        Minecraft.getInstance().gui.setScreen(null);
        // With no screen open, the aim state feeds the reticle line instead of the padlock row.
        state("lock.aim", "0", "Équipe", "1100", "0", "container.chest", "Bob", "en", "team", "0");
        assertEquals(List.of("Bob's Chest · You:  133 136", "lgf-ss1:lock/view 247 134", "lgf-ss1:lock/deposit 259 134",
                "lgf-ss1:lock/take 271 134 dim", "lgf-ss1:lock/break 283 134 dim"), drawn());
    }

    @Test
    void stateFieldsDecideWhatShowsAndMalformedOnesShowNothing() {
        Minecraft.getInstance().gui.setScreen(null);
        // own set to 1 replaces the right icons with the mode text and the guest count, here 2.
        state("lock.aim", "1", "Équipe", "1111", "2", "container.chest", "Me", "en", "team", "1");
        assertEquals(List.of("Your Chest · Équipe · 2 guests 123 136"), drawn(), "the owner sees mode and guests, no rights");
        // Language fr switches the wording, and a count of 1 takes the singular.
        state("lock.aim", "1", "Privé", "1111", "1", "container.chest", "Me", "fr", "private", "1");
        assertEquals(List.of("Votre Chest · Privé · 1 invité 123 136"), drawn());
        state("lock.aim", "0", "Privé", "0000", "0", "container.chest", "Bob", "fr", "private", "0");
        assertEquals("Chest de Bob · Vous :  124 136", drawn().getFirst());
        // The five cases are: only eight fields, a three-digit rights string, an empty name key, a
        // non-numeric guest count, and an empty owner with mode open; each must leave the frame
        // empty.
        for (String[] bad : List.of(new String[]{"0", "Privé", "0000", "0", "container.chest", "Bob", "fr", "private"},
                new String[]{"0", "Privé", "000", "0", "container.chest", "Bob", "fr", "private", "0"},
                new String[]{"0", "Privé", "0000", "0", "", "Bob", "fr", "private", "0"},
                new String[]{"0", "Privé", "0000", "x", "container.chest", "Bob", "fr", "private", "0"},
                new String[]{"0", "", "0000", "0", "container.chest", "", "en", "open", "0"})) {
            state("lock.aim", bad);
            assertEquals(List.of(), drawn(), "ignored or unowned: " + String.join("|", bad));
        }
        // A valid aim state is sent again just before the screen opens, so the next check shows
        // that the open screen hides it.
        state("lock.aim", "0", "Privé", "0000", "0", "container.chest", "Bob", "fr", "private", "0");
        Minecraft.getInstance().gui.setScreen(new ContainerScreen(ChestMenu.oneRow(5, player.getInventory()), player.getInventory(),
                Component.literal("Chest")));
        // An empty owner with mode open gives the padlock the mode_none sprite and no right icons,
        // while the compass still shows.
        state("lock.open", "0", "", "1111", "0", "container.chest", "", "en", "open", "0");
        assertEquals(List.of("minecraft:widget/button 281 58", "minecraft:compass 282 59", "minecraft:widget/button 267 58",
                "lgf-ss1:lock/mode_none 268 59"), drawn(),
                "an open screen silences the reticle; an unowned block: mode none, no rights shown");
        state("lock.open", "0", "?", "1111", "0", "container.chest", "Alice", "en", "weird", "0");
        assertTrue(drawn().contains("lgf-ss1:lock/mode_private 268 59"), "an unknown mode reads as private");
    }
}
