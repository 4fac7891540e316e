// Stand-in for Minecraft's client: the game state the mod reads, and the host's tick; no window, no GPU.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;

public class Minecraft {
    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui;
    public final GameRenderer gameRenderer;
    public final MouseHandler mouseHandler;
    public final KeyboardHandler keyboardHandler;
    public @Nullable LocalPlayer player;
    public @Nullable ClientLevel level;

    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final LanguageManager languageManager = new LanguageManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private @Nullable ClientPacketListener connection;
    private DeltaTracker deltaTracker = DeltaTracker.of(1.0F);

    public Minecraft() {
        instance = this;
        gui = new Gui(this);
        gameRenderer = new GameRenderer(this);
        mouseHandler = new MouseHandler(this);
        keyboardHandler = new KeyboardHandler(this);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    public DeltaTracker getDeltaTracker() {
        return deltaTracker;
    }

    public @Nullable ClientPacketListener getConnection() {
        return connection;
    }

    public @Nullable Entity getCameraEntity() {
        return player;
    }

    /** The host's side: joining a level, or leaving it with {@code null}s. */
    public void setLevel(@Nullable ClientLevel level, @Nullable LocalPlayer player, @Nullable ClientPacketListener connection) {
        this.level = level;
        this.player = player;
        this.connection = connection;
        if (level != null && player != null) level.addEntity(player);
    }

    /** Runs the task on the client thread, at the start of the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** The host's side: one frame at the given partial tick. */
    public void renderFrame(float partialTick) {
        deltaTracker = DeltaTracker.of(partialTick);
        mouseHandler.turnPlayer();
        gameRenderer.render(deltaTracker);
    }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        gui.hud.tick();
        Screen screen = gui.screen();
        if (screen != null) screen.tick();
        if (level != null) level.tickEntities();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
