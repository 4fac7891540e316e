// Stand-in for Minecraft's client: the game state the mod reads, and the host's tick (what the crosshair aims at, key
// bindings, the attack key's press and hold); no window, no GPU.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.components.debug.DebugScreenEntryList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.advancements.AdvancementsScreen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.resources.model.AtlasManager;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

import org.jspecify.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public class Minecraft {
    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui;
    public final GameRenderer gameRenderer;
    public final LevelRenderer levelRenderer;
    public final MouseHandler mouseHandler;
    public final KeyboardHandler keyboardHandler;
    public final DebugScreenEntryList debugEntries = new DebugScreenEntryList();
    public @Nullable LocalPlayer player;
    public @Nullable ClientLevel level;
    public @Nullable MultiPlayerGameMode gameMode;
    /** What the crosshair aims at, picked each tick. */
    public @Nullable HitResult hitResult;
    /** Ticks before the attack key may swing again after a miss. */
    protected int missTime;

    private final Window window = new Window();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final ItemModelResolver itemModelResolver = new ItemModelResolver();
    private final SoundManager soundManager = new SoundManager();
    private final ModelManager modelManager = new ModelManager();
    private final AtlasManager atlasManager = new AtlasManager();
    private final BlockColors blockColors = new BlockColors();
    private final LanguageManager languageManager = new LanguageManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private @Nullable ClientPacketListener connection;
    private DeltaTracker deltaTracker = DeltaTracker.of(1.0F);
    /** An offline account: its id derives from the name, as vanilla's offline ids do. */
    private User user = new User("Player", UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8)));
    private final List<Path> resourcePacks = new ArrayList<>();

    public Minecraft() {
        instance = this;
        gui = new Gui(this);
        gameRenderer = new GameRenderer(this);
        levelRenderer = new LevelRenderer(this);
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

    public User getUser() {
        return user;
    }

    /** The host's side: the account the launcher signed in with (the start never changes it; tests may). */
    public void setUser(User user) {
        this.user = user;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    public ItemModelResolver getItemModelResolver() {
        return itemModelResolver;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public AtlasManager getAtlasManager() {
        return atlasManager;
    }

    public BlockColors getBlockColors() {
        return blockColors;
    }

    public @Nullable ClientPacketListener getConnection() {
        return connection;
    }

    public boolean hasShiftDown() {
        return InputConstants.isKeyDown(window, GLFW.GLFW_KEY_LEFT_SHIFT) || InputConstants.isKeyDown(window, GLFW.GLFW_KEY_RIGHT_SHIFT);
    }

    /** assets/<namespace>/<path> from the resource packs (the last added first), then the game's and the mods' own. */
    public ResourceManager getResourceManager() {
        return new ResourceManager() {
            @Override
            public Optional<Resource> getResource(Identifier id) {
                String path = "assets/" + id.getNamespace() + "/" + id.getPath();
                try {
                    for (Path pack : resourcePacks.reversed()) {
                        if (Files.isRegularFile(pack.resolve(path))) return Optional.of(new Resource(pack.resolve(path).toUri().toURL()));
                    }
                } catch (MalformedURLException unreadable) {
                    throw new UncheckedIOException(unreadable);
                }
                return Optional.ofNullable(Minecraft.class.getClassLoader().getResource(path)).map(Resource::new);
            }

            /** The folders under assets/ in the packs and in every class path folder or jar. */
            @Override
            public Set<String> getNamespaces() {
                Set<String> namespaces = new TreeSet<>();
                try {
                    List<Path> folders = new ArrayList<>(resourcePacks.stream().map(pack -> pack.resolve("assets")).filter(Files::isDirectory).toList());
                    for (URL assets : Collections.list(Minecraft.class.getClassLoader().getResources("assets"))) {
                        if (assets.openConnection() instanceof JarURLConnection jar) {
                            jar.getJarFile().stream().map(entry -> entry.getName().split("/"))
                                    .filter(parts -> parts.length > 2 && parts[0].equals("assets")).forEach(parts -> namespaces.add(parts[1]));
                        } else {
                            folders.add(Path.of(URI.create(assets.toString())));
                        }
                    }
                    for (Path folder : folders) {
                        try (var found = Files.list(folder)) {
                            found.filter(Files::isDirectory).forEach(namespace -> namespaces.add(namespace.getFileName().toString()));
                        }
                    }
                } catch (IOException unreadable) {
                    throw new UncheckedIOException(unreadable);
                }
                return namespaces;
            }

            /** Every copy of assets/<namespace>/<path>, the one in force last: the class path's, then the packs' in order. */
            @Override
            public List<Resource> getResourceStack(Identifier id) {
                String path = "assets/" + id.getNamespace() + "/" + id.getPath();
                List<Resource> stack = new ArrayList<>();
                try {
                    for (URL found : Collections.list(Minecraft.class.getClassLoader().getResources(path)).reversed()) stack.add(new Resource(found));
                    for (Path pack : resourcePacks) {
                        if (Files.isRegularFile(pack.resolve(path))) stack.add(new Resource(pack.resolve(path).toUri().toURL()));
                    }
                } catch (IOException unreadable) {
                    throw new UncheckedIOException(unreadable);
                }
                return stack;
            }
        };
    }

    /** The host's side: a resource pack (a folder holding assets/), as a server sends its own, goes on top; the
     * language strings are read again. */
    public void addResourcePack(Path folder) {
        resourcePacks.add(folder);
        I18n.reload();
    }

    public @Nullable Entity getCameraEntity() {
        return player;
    }

    /** The host's side: joining a level, or leaving it with {@code null}s. */
    public void setLevel(@Nullable ClientLevel level, @Nullable LocalPlayer player, @Nullable ClientPacketListener connection) {
        this.level = level;
        this.player = player;
        this.connection = connection;
        this.gameMode = level == null ? null : new MultiPlayerGameMode();
        levelRenderer.setLevel(level);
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
        if (player != null) {
            gameRenderer.pick(1.0F);
            handleKeybinds();
            if (missTime > 0) missTime--;
        }
        if (level != null) {
            level.tickEntities();
            level.tick(() -> true);
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    private void handleKeybinds() {
        while (options.keyTogglePerspective.consumeClick()) {
            CameraType before = options.getCameraType();
            options.setCameraType(options.getCameraType().cycle());
            if (before.isFirstPerson() != options.getCameraType().isFirstPerson()) {
                gameRenderer.checkEntityPostEffect(options.getCameraType().isFirstPerson() ? getCameraEntity() : null);
            }
        }
        while (options.keyAdvancements.consumeClick()) gui.setScreen(new AdvancementsScreen(connection.getAdvancements()));
        boolean attacked = false;
        while (options.keyAttack.consumeClick()) attacked |= startAttack();
        continueAttack(gui.screen() == null && !attacked && options.keyAttack.isDown());
    }

    /**
     * The attack key pressed: whether it started breaking a block. An aimed entity is attacked through the game mode;
     * a miss holds the next swing off for 10 ticks; an aimed block does nothing here (no block breaking).
     */
    private boolean startAttack() {
        if (missTime > 0) return false;
        if (hitResult instanceof EntityHitResult aimed) {
            gameMode.attack(player, aimed.getEntity());
        } else if (hitResult == null || hitResult.getType() == HitResult.Type.MISS) {
            missTime = 10;
            player.resetAttackStrengthTicker();
        }
        return false;
    }

    /** The attack key held or not: a release clears the miss delay; with no block aimed at, any breaking stops. */
    private void continueAttack(boolean down) {
        if (!down) missTime = 0;
        if (missTime <= 0) gameMode.stopDestroyBlock();
    }
}
