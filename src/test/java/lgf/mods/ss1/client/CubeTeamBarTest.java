/*
 * Tests the team panel drawn top left from the cube.team state: one row per member with face,
 * name, health bar and absorption, a skull for a dead member and grey text for an offline one. The
 * test checks the frame's text, fill and blit ops left of x 200 and above y 200. The second test
 * adds a member entity in view, whose own health is shown, and locks onto it with an aimed spell
 * to outline its row.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Recorded;
import standin.Server;

class CubeTeamBarTest {
    /**
     * Fixed UUIDs let the team string and the entity added later refer to the same member.
     */
    private static final UUID ALICE = UUID.fromString("00000000-0000-0000-0000-00000000a11c");
    private static final UUID BOB = UUID.fromString("00000000-0000-0000-0000-000000000b0b");
    private static final UUID CARA = UUID.fromString("00000000-0000-0000-0000-00000000ca7a");
    /**
     * The first member is at 14 of 20 health with 4 absorption. The second has a 1 in its second
     * field and the 12 shown beside its skull. The third has a first field of 0 and is drawn grey.
     */
    private static final String TEAM = ALICE + ":Alice:1:0:0:1:14:20:4;" + BOB + ":Bob:1:1:12:0:0:20:0;" + CARA + ":Cara:0:0:0:0:20:20:0";

    private static LocalPlayer player;

    @BeforeAll
    static void boot(@TempDir Path config) {
        Game.boot(config);
        player = Game.join();
    }

    private static void team(String value) {
        Server.state("cube.team", value);
        Game.tick(1);
    }

    /** The panel's texts ("text x y #colour") and fills ("#colour x0 y0 x1 y1") of one frame, left of x 200. */
    private static List<String> panel(String kind) {
        // The position limits keep only the panel, leaving out HUD drawn further right or lower.
        return Game.frame().stream().filter(op -> op.kind().equals(kind) && op.values()[0] < 200 && op.values()[1] < 200)
                .map(op -> kind.equals("text") ? String.format("%s %d %d #%08X", op.name(), (int) op.values()[0], (int) op.values()[1], (int) op.values()[2])
                        : String.format("%s %d %d %d %d", op.name(), (int) op.values()[0], (int) op.values()[1], (int) op.values()[2], (int) op.values()[3]))
                .toList();
    }

    @Test
    void rowsShowHealthAbsorptionTheDeadMembersReturnAndTheOfflineOne() {
        team(TEAM);
        assertEquals(List.of("Alice 24 4 #FFFFFFFF", "14/20 90 13 #FFE0E0E0", "+4 120 13 #FFF2C14E",
                "Bob 24 27 #FFFFFFFF", "12 33 36 #FFFED83D", "Cara 24 50 #FF8A8A8A"), panel("text"));
        List<String> fills = panel("fill");
        // The health track runs from 25 to 85, 60 pixels wide. 14/20 of 60 is 42, so red ends at
        // 67, and 4/20 of 60 is 12, so gold runs from 67 to 79.
        assertTrue(fills.containsAll(List.of("#66000000 2 2 134 23", "#FF000000 24 15 86 21", "#FF3A1414 25 16 85 20",
                "#FFE03C3C 25 16 67 20", "#FFF2C14E 67 16 79 20")), "Alice: her row, the bar's frame and track, 14 of 20 health, "
                + "and 4 absorption after it: " + fills);
        // In the dead member's row, 32 light fills draw the skull in place of a face.
        assertEquals(32, fills.stream().filter(fill -> fill.startsWith("#FFE8E4DA")).count(), "Bob's skull");
        // Only blits at y 4 with 8 in values()[4], which is the first row's face.
        assertEquals(List.of("blit minecraft:textures/entity/player/wide/steve.png 4 4 #FFFFFFFF"),
                Game.frame().stream().filter(op -> op.kind().equals("blit") && (int) op.values()[1] == 4 && op.values()[4] == 8)
                        .map(op -> String.format("blit %s %d %d #%08X", op.name(), (int) op.values()[0], (int) op.values()[1], (int) op.values()[6])).toList(),
                "Alice's face, her default skin");
    }

    @Test
    void aMemberInViewShowsLiveHealthTheLockedOneIsOutlinedAndBadEntriesAreSkipped() {
        LocalPlayer alice = new LocalPlayer(Minecraft.getInstance().level);
        alice.setUUID(ALICE);
        alice.setPos(0, 0, 10);
        // Health 10 on the entity differs from the 14 sent, so the row shows which value is used.
        alice.setHealth(10);
        Minecraft.getInstance().level.addEntity(alice);
        // The cast channel and an aimed spell in slot 0 let the lock pick this member, 10 blocks
        // ahead.
        Server.CHANNELS.add(Identifier.fromNamespaceAndPath("lgf", "cube_spell"));
        player.getInventory().setItem(0, CubeSpellBarTest.spell("ss1:cube_aegis"));
        team(TEAM);
        assertEquals(List.of("Alice 24 4 #FFFFFFFF", "10/20 90 13 #FFE0E0E0"), panel("text").subList(0, 2), "her own health, no absorption");
        List<String> fills = panel("fill");
        assertEquals(List.of("#55FFFFFF 2 2 122 23", "#FFFFFFFF 2 2 122 3"), fills.subList(0, 2), "the locked row: brighter, outlined in white");

        // The first entry has a bad UUID, the second too few fields, and the third a non-numeric
        // health. The fourth repeats the second member's UUID with good fields and is the only one
        // shown.
        team("not-a-uuid:X:1:0:0:0:20:20:0;" + BOB + ":Bob:1:0:0:0;" + CARA + ":Cara:1:0:0:0:lots:20:0;" + BOB + ":Bob:0:1:3:1:5:20:2");
        assertEquals(List.of("Bob 24 4 #FF8A8A8A"), panel("text"), "only the last good entry, offline");
        Minecraft.getInstance().debugEntries.setOverlayVisible(true);
        assertEquals(List.of(), panel("text"), "not under the debug overlay");
        Minecraft.getInstance().debugEntries.setOverlayVisible(false);
        team("");
        assertEquals(List.of(), panel("text"));
        alice.discard();
    }
}
