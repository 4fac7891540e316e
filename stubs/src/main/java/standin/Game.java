// Host stand-in: boots the stand-in client as Fabric does (client entrypoints in fabric.mod.json order), joins and
// leaves a level, ticks, draws frames and feeds input. Tests and the start drive the game through it.
package standin;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;

public final class Game {
    private static final long WINDOW = 1L;

    private Game() {}

    /** The client, booted once per JVM. */
    public static synchronized Minecraft boot() {
        if (Minecraft.getInstance() != null) return Minecraft.getInstance();
        Minecraft minecraft = new Minecraft();
        for (ClientModInitializer entrypoint : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            entrypoint.onInitializeClient();
        }
        return minecraft;
    }

    /** The client, booted once per JVM, its config folder set first (nothing has read it yet). */
    public static Minecraft boot(Path configDir) {
        System.setProperty(FabricLoader.CONFIG_DIR_PROPERTY, configDir.toString());
        return boot();
    }

    /** Joins a new empty level as a new player. */
    public static LocalPlayer join() {
        ClientLevel level = new ClientLevel();
        LocalPlayer player = new LocalPlayer(level);
        join(level, player);
        return player;
    }

    public static void join(ClientLevel level, LocalPlayer player) {
        boot().setLevel(level, player, player.connection);
    }

    /** Leaves the level: Fabric's DISCONNECT, then no level, player or connection. */
    public static void disconnect() {
        Minecraft minecraft = boot();
        ClientPacketListener connection = minecraft.getConnection();
        if (connection == null) return;
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, minecraft);
        minecraft.setLevel(null, null, null);
    }

    public static void tick(int count) {
        for (int i = 0; i < count; i++) boot().tick();
    }

    /** Draws one frame; what it recorded. */
    public static List<Recorded.Op> frame() {
        int start = Recorded.count();
        boot().renderFrame(1.0F);
        return Recorded.since(start);
    }

    public static void key(int glfwKey, boolean down) {
        boot().keyboardHandler.keyPress(WINDOW, down ? KeyboardHandler.PRESS : KeyboardHandler.RELEASE, new KeyEvent(glfwKey, 0, 0));
    }

    public static void scroll(double amount) {
        boot().mouseHandler.onScroll(WINDOW, 0, amount);
    }

    public static void mouseMove(double x, double y) {
        boot().mouseHandler.onMove(WINDOW, x, y);
    }

    /** Moves the cursor to a GUI position (window pixels are GUI pixels times the GUI scale). */
    public static void mouseTo(double guiX, double guiY) {
        var window = boot().getWindow();
        mouseMove(guiX * window.getWidth() / window.getGuiScaledWidth(), guiY * window.getHeight() / window.getGuiScaledHeight());
    }

    /** Moves the cursor to a GUI position and presses the button (0 left, 1 right) there; moves while held drag. */
    public static void press(double guiX, double guiY, int button) {
        mouseTo(guiX, guiY);
        boot().mouseHandler.onButton(WINDOW, new MouseButtonInfo(button, 0), MouseHandler.PRESS);
    }

    public static void release(int button) {
        boot().mouseHandler.onButton(WINDOW, new MouseButtonInfo(button, 0), MouseHandler.RELEASE);
    }

    public static void click(double guiX, double guiY, int button) {
        press(guiX, guiY, button);
        release(button);
    }
}
