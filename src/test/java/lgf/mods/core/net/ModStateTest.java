/*
 * Checks that a value the server sends under a key reaches a ModState listener only at the next
 * client tick, and that a listener added later is handed the current value at once. It also checks
 * that an empty value passes through like any other, and that a disconnect hands every listener an
 * empty value and forgets every key. A value under another key ("test.other") never reaches a
 * "test.key" listener.
 */
package lgf.mods.core.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Server;

class ModStateTest {
    @BeforeAll
    static void boot(@TempDir Path config) {
        Game.boot(config);
    }

    @Test
    void serverValueReachesListenersOnTheClientThreadAndClearsOnDisconnect() {
        Game.join();
        List<String> early = new ArrayList<>();
        ModState.listen("test.key", early::add);
        Server.state("test.key", "a=1");
        Server.state("test.other", "x");
        assertEquals(List.of(), early, "delivered on the client thread, at the next tick");
        Game.tick(1);
        assertEquals(List.of("a=1"), early);

        List<String> late = new ArrayList<>();
        ModState.listen("test.key", late::add);
        assertEquals(List.of("a=1"), late, "a later listener gets the current value");

        Server.state("test.key", "");
        Game.tick(1);
        Server.state("test.key", "b=2");
        Game.tick(1);
        Game.disconnect();
        // Trace: the first tick delivers "a=1" and the next two deliver "" and "b=2", then the
        // disconnect appends "". The late listener was given "a=1" when it registered, so both
        // lists end the same.
        assertEquals(List.of("a=1", "", "b=2", ""), early);
        assertEquals(List.of("a=1", "", "b=2", ""), late);

        List<String> afterDisconnect = new ArrayList<>();
        ModState.listen("test.other", afterDisconnect::add);
        assertEquals(List.of(), afterDisconnect, "every value is gone after a disconnect");
    }
}
