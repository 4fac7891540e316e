/*
 * Tests the spell hotbar overlay and the attack-to-cast input. Items whose use-cooldown group is
 * under ss1:cube_ count as spells. hotbar() reads the sprites, fills and texts drawn at y 200 and
 * below, and casts() reads payloads the client sent on lgf:cube_spell. Both tests share one
 * player, so each one sets the slots it relies on.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import lgf.mods.ss1.net.CubeSpellNet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.UseCooldown;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Recorded;
import standin.Server;

class CubeSpellBarTest {
    /**
     * The channel for cast payloads; a cast only happens while the server lists it.
     */
    private static final Identifier CAST = Identifier.fromNamespaceAndPath("lgf", "cube_spell");
    private static LocalPlayer player;

    @BeforeAll
    static void boot(@TempDir Path config) {
        Game.boot(config);
        player = Game.join();
    }

    /** An item whose use cooldown group is {@code group}. */
    static ItemStack spell(String group) {
        ItemStack stack = new ItemStack(Items.STICK);
        // The 3 is UseCooldown's seconds field; only the group identifier matters to these tests.
        stack.set(DataComponents.USE_COOLDOWN, new UseCooldown(3, Optional.of(Identifier.parse(group))));
        return stack;
    }

    /** The frame's sprites, fills and texts of the hotbar row (y from 200), as "name x y". */
    private static List<String> hotbar() {
        // The y at values()[1] >= 200 keeps the hotbar row and drops anything drawn higher on
        // screen.
        return Game.frame().stream().filter(op -> List.of("sprite", "fill", "text").contains(op.kind()) && op.values()[1] >= 200)
                .map(op -> op.name() + " " + (int) op.values()[0] + " " + (int) op.values()[1]).toList();
    }

    /** Casts sent by the client since {@code from}. */
    private static List<CubeSpellNet.Cast> casts(int from) {
        // Slices from index from on, so casts sent earlier are not counted.
        return Server.SENT.subList(from, Server.SENT.size()).stream().filter(sent -> sent.channel().equals(CAST))
                .map(sent -> (CubeSpellNet.Cast) sent.payload()).toList();
    }

    @Test
    void aRechargingSpellShowsItsSecondsAndTheDiamondVeilOnceThePackHasTheDiamonds(@TempDir Path pack) throws Exception {
        player.getInventory().setItem(0, spell("ss1:cube_aegis"));
        player.getInventory().setItem(4, spell("ss1:cube_nova"));
        player.getInventory().setSelectedSlot(4);
        // A 60-tick cooldown on the group of the spell in slot 0, while slot 4 holds the selected,
        // unrecharging nova.
        Server.cooldown(Identifier.parse("ss1:cube_aegis"), 60);
        Game.tick(1);
        // 58 of 60 ticks left at the frame: "3" seconds, outlined in black, and the veil 29/30 high.
        List<String> vanilla = hotbar();
        // Four of the five "3" texts sit one pixel off (131, 225) and form the outline; the last
        // is drawn on top of them.
        assertEquals(List.of("minecraft:hud/hotbar 122 218", "minecraft:hud/hotbar_selection 201 217",
                "#7FFFFFFF 125 221", "3 130 225", "3 132 225", "3 131 224", "3 131 226", "3 131 225"), vanilla,
                "without the pack's diamonds: the vanilla bar and sweep, and the seconds");

        Path sprite = pack.resolve("assets/ss1/textures/gui/sprites/hud/cube_hotbar.png");
        Files.createDirectories(sprite.getParent());
        // Only the PNG signature bytes. The file's presence in the pack is what switches the bar
        // to the diamond look.
        Files.write(sprite, new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        Minecraft.getInstance().addResourcePack(pack);
        List<String> diamonds = hotbar();
        // Slot 4 is the middle of nine, so its highlight is the ultimate one.
        assertEquals(List.of("ss1:hud/cube_hotbar 122 216", "ss1:hud/cube_hotbar_selection_ultimate 199 215"), diamonds.subList(0, 2),
                "the diamond bar two pixels higher; the middle slot's highlight is the ultimate one");
        List<String> veil = diamonds.stream().filter(line -> line.startsWith("#7FFFFFFF")).toList();
        assertEquals(18, veil.size(), "one row per pixel of the 18 high diamond, all of it still recharging");
        // Rows 0, 9 and 17 of the veil: it starts at x 132 at both points and at 124 in the middle
        // row.
        assertEquals(List.of("#7FFFFFFF 132 220", "#7FFFFFFF 124 229", "#7FFFFFFF 132 237"),
                List.of(veil.get(0), veil.get(9), veil.get(17)), "narrow at the points, widest in the middle");
        // The list holds 2 sprites plus 18 veil rows, so entries 20 to 24 are the five seconds
        // texts, the same as on the vanilla bar.
        assertEquals(vanilla.subList(3, 8), diamonds.subList(20, 25));

        // Enough ticks for the aegis cooldown to be over by the next frame.
        Game.tick(58);
        assertEquals(List.of("ss1:hud/cube_hotbar 122 216", "ss1:hud/cube_hotbar_selection_ultimate 199 215"), hotbar(),
                "recharged: no veil, no seconds");
        player.getInventory().setItem(0, new ItemStack(Items.APPLE));
        player.getInventory().setItem(4, ItemStack.EMPTY);
        // With slots 0 and 4 no longer holding spells, the bar falls back to vanilla even though
        // the pack is still loaded.
        Server.cooldown(Identifier.parse("minecraft:apple"), 20);
        Game.tick(1);
        assertEquals(List.of("minecraft:hud/hotbar 122 218", "minecraft:hud/hotbar_selection 201 217", "#7FFFFFFF 125 222"), hotbar(),
                "no spell in the hotbar: vanilla bar, and the vanilla sweep on other cooldowns");
    }

    @Test
    void theFirstAttackPressCastsOnceAHoldSendsNoMoreAndOnlyASpellInHandCasts() {
        // Casting needs the server to accept the lgf:cube_spell channel.
        Server.CHANNELS.add(CAST);
        player.getInventory().setItem(2, spell("ss1:cube_bolt"));
        player.getInventory().setSelectedSlot(2);
        // Waiting 30 ticks lets attack strength refill, so a vanilla swing shows up later as a
        // drop below 0.5.
        Game.tick(30);
        int from = Server.SENT.size();
        Game.press(0, 0, 0);
        Game.tick(1);
        assertEquals(List.of(new CubeSpellNet.Cast(2, null)), casts(from), "slot 2, no ally locked");
        // Full strength right after the press means the swing was cancelled; a swing that goes on
        // leaves it low, as the cases below check.
        assertEquals(1F, player.getAttackStrengthScale(0), "the vanilla swing is cancelled");
        Game.tick(15);
        Game.release(0);
        Game.tick(1);
        assertEquals(1, casts(from).size(), "a hold casts once");
        Game.press(0, 0, 0);
        Game.release(0);
        Game.tick(1);
        assertEquals(2, casts(from).size(), "a new press casts again");

        // Each case breaks one condition of the working setup: the held item, the channel or the
        // game mode.
        record Case(String why, ItemStack hand, boolean channel, GameType mode) {}
        for (Case no : List.of(new Case("not a spell", new ItemStack(Items.STICK), true, GameType.SURVIVAL),
                new Case("a cooldown group outside ss1:cube_", spell("ss1:bolt"), true, GameType.SURVIVAL),
                new Case("another namespace", spell("minecraft:cube_bolt"), true, GameType.SURVIVAL),
                new Case("the server takes no casts", spell("ss1:cube_bolt"), false, GameType.SURVIVAL),
                new Case("spectating", spell("ss1:cube_bolt"), true, GameType.SPECTATOR))) {
            player.getInventory().setItem(2, no.hand());
            // Only the channel case removes the channel; the end of the loop restores the channel
            // and survival mode for the next case.
            if (!no.channel()) Server.CHANNELS.remove(CAST);
            Server.playerInfo(player.getUUID(), no.mode());
            Game.tick(30);
            from = Server.SENT.size();
            Game.press(0, 0, 0);
            Game.release(0);
            Game.tick(1);
            assertEquals(List.of(), casts(from), no.why());
            assertTrue(player.getAttackStrengthScale(0) < 0.5F, no.why() + ": the vanilla swing goes on");
            Server.CHANNELS.add(CAST);
            Server.playerInfo(player.getUUID(), GameType.SURVIVAL);
        }
    }
}
