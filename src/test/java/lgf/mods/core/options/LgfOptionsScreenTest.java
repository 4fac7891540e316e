/*
 * Drives the options screen as a player would. It opens the screen through Mod Menu's configure
 * button, clicks rows found by where their text was drawn in the last recorded frame, then checks
 * the live setting, the saved lgf.json and the redraw. The first test has the server offer no
 * request channel, so only local pages show. The second adds the open and set channels, feeds page
 * JSON over lgf:options and checks which Change the screen sends back. Both tests share one booted
 * game, one config folder and Server.CHANNELS, so each test sets the channels it needs before
 * opening.
 */
package lgf.mods.core.options;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.gui.ModsScreen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import lgf.mods.core.client.SoundLevels;
import lgf.mods.core.client.Zoom;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Recorded;
import standin.Server;

class LgfOptionsScreenTest {
    /**
     * Whether these two are in Server.CHANNELS decides whether the screen asks the server for
     * pages and sends changes back.
     */
    private static final Identifier OPEN = Identifier.fromNamespaceAndPath("lgf", "options_open");
    private static final Identifier SET = Identifier.fromNamespaceAndPath("lgf", "options_set");

    @TempDir
    static Path config;

    @BeforeAll
    static void boot() {
        Game.boot(config);
        Game.join();
    }

    /** Opens the settings from Mod Menu's list, as its configure button does. */
    private static ModsScreen openFromModList() {
        // The list gets a null parent; what is checked later is that Done on the options screen
        // comes back to this list.
        ModsScreen list = new ModsScreen(null);
        Minecraft.getInstance().gui.setScreen(list);
        assertTrue(list.configure("lgf-ss1"));
        assertInstanceOf(LgfOptionsScreen.class, Minecraft.getInstance().gui.screen());
        return list;
    }

    private static List<String> texts() {
        // Names of every text op in the last frame, in drawing order; the assertion messages print
        // it so a missing label shows what was drawn instead.
        return Game.frame().stream().filter(op -> op.kind().equals("text")).map(Recorded.Op::name).toList();
    }

    /** Where the text was drawn last frame, a little inside it. */
    private static double[] at(String text) {
        // With a label drawn twice, the first occurrence in the frame is the one clicked.
        Recorded.Op op = Game.frame().stream().filter(o -> o.kind().equals("text") && o.name().equals(text)).findFirst()
                .orElseThrow(() -> new AssertionError(text + " not drawn: " + texts()));
        // values()[0] and [1] are the text's x and y; the extra 2 puts the click on the glyphs
        // rather than their top-left edge, e.g. text at (100, 40) is clicked at (102, 42).
        return new double[]{op.values()[0] + 2, op.values()[1] + 2};
    }

    private static void clickOn(String text, int button) {
        double[] at = at(text);
        Game.click(at[0], at[1], button);
    }

    private static JsonObject saved() throws Exception {
        return JsonParser.parseString(Files.readString(config.resolve("lgf.json"))).getAsJsonObject();
    }

    @Test
    void openedFromTheModListItsRowsWriteTheSettingsAndRedraw() throws Exception {
        // Without OPEN no server pages are requested, so the "General" link must be absent.
        Server.CHANNELS.remove(OPEN);
        // Server values reach listeners only on a tick, so the tick runs before the screen is
        // opened.
        Server.state("zoom", "in=0;out=0");
        Game.tick(1);
        ModsScreen list = openFromModList();
        List<String> shown = texts();
        assertTrue(shown.containsAll(List.of("\uE000 LGF Options", "Zoom", "Sounds", "Connection", "Zoom key", "Hold", "×4", "Done")), shown.toString());
        assertFalse(shown.contains("General"), "no server pages when the server takes no requests");

        // Sound count before the click, so exactly one click sound can be checked after it.
        int sounds = Recorded.of("sound").size();
        clickOn("Zoom key", 0);
        assertTrue(texts().contains("Toggle"), "the list is redrawn from the new value");
        assertTrue(Zoom.toggleMode());
        assertTrue(saved().get("zoom-toggle").getAsBoolean());
        assertEquals("minecraft:ui.button.click", Recorded.of("sound").getLast().name());
        assertEquals(sounds + 1, Recorded.of("sound").size());
        // Button 1 is the right mouse button; on a two-state row it steps back, turning the toggle
        // mode off again.
        clickOn("Toggle", 1);
        assertFalse(saved().get("zoom-toggle").getAsBoolean(), "a right click goes back");

        clickOn("Remember zoom level", 0);
        assertTrue(saved().get("zoom-keep-level").getAsBoolean());

        // The slider follows the mouse while held and writes on release.
        double[] knob = at("×4");
        // Press, move and release are separate calls so the value can be checked mid-drag: the
        // label already reads ×10 while Zoom.level() stays 4 until release. Moving 200 pixels
        // right overshoots the track and clamps to the maximum.
        Game.press(knob[0], knob[1], 0);
        Game.mouseTo(knob[0] + 200, knob[1]);
        assertTrue(texts().contains("×10"), "dragged to the end of the track: the maximum");
        assertEquals(4, Zoom.level());
        Game.release(0);
        assertEquals(10, Zoom.level());
        assertEquals("10.0", saved().get("zoom-level").getAsString());

        clickOn("Sounds", 0);
        clickOn("Sound levels", 0);
        assertTrue(SoundLevels.option().get());
        assertTrue(saved().get("sound-levels").getAsBoolean());

        clickOn("Done", 0);
        assertSame(list, Minecraft.getInstance().gui.screen(), "Done returns to the mod list");
    }

    private static void sendPages(String json) {
        // Pages are written with single quotes for readability and swapped to double quotes here,
        // then sent as one UTF string; the tick lets the client handle it.
        Server.send(Identifier.fromNamespaceAndPath("lgf", "options"), new FriendlyByteBuf().writeUtf(json.replace('\'', '"')).array());
        Game.tick(1);
    }

    private static String lastSent() {
        Server.Sent sent = Server.SENT.getLast();
        // Channel path, a space, then the payload's record form, e.g. "options_set Change[key=pvp,
        // value=false]".
        return sent.channel().getPath() + " " + sent.payload();
    }

    @Test
    void serverPagesAppearWhenSentAndChangedRowsGoBackToTheServer() {
        Server.CHANNELS.add(OPEN);
        Server.CHANNELS.add(SET);
        openFromModList();
        assertEquals(OPEN, Server.SENT.getLast().channel(), "opening asks the server for its pages");
        // The %s lets the root be sent with a chosen PvP value; both sends below use "true". The
        // root also links to a "gone" page that no message defines, which must be left out.
        String root = "'root':{'title':'SS1','entries':[{'type':'toggle','key':'pvp','label':'PvP','value':'%s'},"
                + "{'type':'page','page':'chat','label':'Chat'},{'type':'page','page':'gone','label':'Gone'}]},";
        String chat = "'chat':{'title':'Chat','entries':[{'type':'text','label':'Server-side chat settings'},"
                + "{'type':'choice','key':'chat.mode','label':'Chat mode','value':'all','choices':"
                + "[{'value':'all','label':'Everyone'},{'value':'team','label':'Team'}]},"
                + "{'type':'page','page':'filters','label':'Filters'},{'type':'mystery','label':'Unknown'}]},";
        String filters = "'filters':{'title':'Filters','entries':[{'type':'slider','key':'strength','label':'Strength',"
                + "'value':'2','min':0,'max':5,'step':0.5}]}";
        sendPages("{'pages':{" + root.formatted("true") + chat + filters + "}}");
        List<String> shown = texts();
        assertTrue(shown.containsAll(List.of("SS1", "General", "Chat")), shown.toString());
        assertFalse(shown.contains("Gone"), "a link to a page the server did not send is left out");

        // The server's root page is reached through the General row.
        clickOn("General", 0);
        clickOn("PvP", 0);
        // The toggle sends its flipped value at once: pvp was "true", so value=false.
        assertEquals("options_set Change[key=pvp, value=false]", lastSent());
        assertTrue(texts().contains("OFF"), "shown at once, before the server answers");
        // Sending the same pages again, PvP still "true", makes the row follow the server's answer
        // rather than the click.
        sendPages("{'pages':{" + root.formatted("true") + chat + filters + "}}");
        assertTrue(texts().contains("ON"), "the server's answer holds the value: it kept PvP on");

        clickOn("Chat", 0);
        shown = texts();
        assertTrue(shown.containsAll(List.of("Server-side chat settings", "Everyone", "Filters")), shown.toString());
        // An entry of an unknown type ("mystery") is not drawn.
        assertFalse(shown.contains("Unknown"));
        // A left click on the choice row moves it from its current choice to the next, all to
        // team, and sends it.
        clickOn("Everyone", 0);
        assertEquals("options_set Change[key=chat.mode, value=team]", lastSent());
        clickOn("Filters", 0);
        double[] knob = at("2");
        Game.press(knob[0], knob[1], 0);
        // A press at the knob's left edge lands at 49% of the 0 to 5 track, 2.45, which rounds to
        // the nearest 0.5 step, 2.5.
        assertTrue(texts().contains("2.5"), "pressed at 49% of the track (2.45): the nearest 0.5 step");
        Game.mouseTo(knob[0] + 13, knob[1]);
        Game.release(0);
        // 13 pixels further right is 62% of the track, 3.1, which rounds to 3 and is sent as "3".
        assertEquals("options_set Change[key=strength, value=3]", lastSent(), "let go at 62% (3.1): 3");
    }
}
