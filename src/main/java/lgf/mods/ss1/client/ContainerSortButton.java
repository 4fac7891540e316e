package lgf.mods.ss1.client;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import lgf.mods.ss1.mixin.AbstractContainerScreenAccessor;
import lgf.mods.ss1.net.SortNet;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.inventory.ShulkerBoxScreen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.slf4j.Logger;

/** Le bouton de tri : petite case en haut du panneau. */
public final class ContainerSortButton extends AbstractButton {
  private static final Logger LOGGER = LogUtils.getLogger();
  private static final int SIZE = 12;
  private static final float ICON_SCALE = 0.625F;

  /** Le tri choisi survit à la fermeture de l'écran et à celle du jeu. */
  private static SortOrder.Mode mode = SortOrder.Mode.CREATIVE;

  private final AbstractContainerScreen<?> screen;
  private final int offsetX;
  private final int offsetY;
  private final int first;
  private final int last;
  private boolean tooltipEnglish;

  private ContainerSortButton(
      AbstractContainerScreen<?> screen, int offsetX, int offsetY, int first, int last) {
    super(0, 0, SIZE, SIZE, Component.literal("Trier"));
    this.screen = screen;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.first = first;
    this.last = last;
    place();
    refreshTooltip();
    // The highlighted sprite follows mouse hover alone.
    setOverrideRenderHighlightedSprite(() -> isHovered());
  }

  /** Branche le bouton sur les écrans que `SortNet` sait servir. */
  public static void init() {
    // The mode is read once at start and kept static, so every screen shares the last choice.
    mode = Config.read();
    ScreenEvents.AFTER_INIT.register((client, screen, width, height) -> {
      // Un serveur sans le module : pas de bouton, donc pas de clic perdu.
      if (!SortNet.available()) {
        return;
      }
      ContainerSortButton button = create(screen);
      // Screens that create does not handle get no button.
      if (button == null) {
        return;
      }
      Screens.getWidgets(screen).add(button);
      // Recalé à chaque image : position et visibilité suivent l'écran.
      ScreenEvents.beforeExtract(screen).register((s, g, mx, my, delta) -> button.place());
    });
  }

  private static ContainerSortButton create(Screen screen) {
    if (screen instanceof ContainerScreen container) {
      // The menu's last 36 slots are the player's inventory and hotbar. A 63-slot single chest
      // gives top 27, so slots 0 to 26 are sorted.
      int top = container.getMenu().slots.size() - 36;
      return new ContainerSortButton(container, 156, 4, 0, top - 1);
    }
    if (screen instanceof ShulkerBoxScreen shulker) {
      // A shulker box holds 27 slots, 0 to 26.
      return new ContainerSortButton(shulker, 156, 4, 0, 26);
    }
    if (screen instanceof InventoryScreen inventory) {
      // La moitié principale, pas la hotbar.
      return new ContainerSortButton(inventory, 154, 66, 9, 35);
    }
    return null;
  }

  /**
   * Called by the constructor and before each frame. Visibility, tooltip language and position are
   * all recomputed here.
   */
  private void place() {
    // L'inventaire du joueur n'a pas de verrou : le bouton y reste visible.
    LockView.Shown lock = screen instanceof InventoryScreen ? null : LockView.open();
    visible = lock == null || lock.canSort();
    // Le jeu peut changer de langue sans fermer l'écran
    if (LockView.english() != tooltipEnglish) {
      refreshTooltip();
    }
    AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) screen;
    setX(accessor.lgfSs1$leftPos() + offsetX);
    setY(accessor.lgfSs1$topPos() + offsetY);
  }

  private void refreshTooltip() {
    tooltipEnglish = LockView.english();
    setMessage(Component.literal(LockView.t("Trier", "Sort")));
    setTooltip(Tooltip.create(
        Component.literal(LockView.t("Tri : ", "Sort: ")
                + LockView.t(mode.label, mode.labelEn) + "\n\n")
            .append(Component.literal(
                    LockView.t(
                        "Clic gauche : trier\nClic droit : changer de tri",
                        "Left-click: sort\nRight-click: change sorting"))
                .withStyle(ChatFormatting.GRAY))));
  }

  @Override
  protected boolean isValidClickButton(MouseButtonInfo button) {
    // Only left (0) and right (1) clicks reach onClick.
    return button.button() == 0 || button.button() == 1;
  }

  @Override
  public void onClick(MouseButtonEvent event, boolean doubleClick) {
    // A right click cycles the mode, saves it at once and returns without sorting.
    if (event.button() == 1) {
      mode = mode.next();
      Config.write(mode);
      refreshTooltip();
      return;
    }
    // The only other valid button, the left click, sorts.
    onPress(event);
  }

  @Override
  public void onPress(InputWithModifiers event) {
    AbstractContainerMenu menu = screen.getMenu();
    int[] slots = SortOrder.order(menu, first, last, mode);
    // Rien à trier, ou plus de serveur pour le recevoir : rien ne part.
    if (slots.length != 0 && SortNet.available()) {
      SortNet.send(menu.containerId, slots);
    }
  }

  @Override
  protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
    extractDefaultSprite(graphics);
    graphics.pose().pushMatrix();
    graphics.pose().translate(getX() + 1, getY() + 1);
    graphics.pose().scale(ICON_SCALE, ICON_SCALE);
    graphics.fakeItem(mode.icon(), 0, 0);
    graphics.pose().popMatrix();
  }

  @Override
  protected void updateWidgetNarration(NarrationElementOutput output) {
    defaultButtonNarrationText(output);
  }

  /** `lgf-ss1.json` du dossier de config, section `container-sort` : le choix de tri survit au jeu. */
  private static final class Config {
    private static final String SECTION = "container-sort";
    private static final Path FILE =
        FabricLoader.getInstance().getConfigDir().resolve("lgf-ss1.json");

    static SortOrder.Mode read() {
      // Section absente ou malformée : tri créatif par défaut.
      JsonObject root = root();
      try {
        // A missing section or key, or a value of the wrong type, throws and falls back to
        // CREATIVE.
        return SortOrder.Mode.byId(root.getAsJsonObject(SECTION).get("mode").getAsString());
      } catch (RuntimeException absent) {
        return SortOrder.Mode.CREATIVE;
      }
    }

    /** Réécrit la section du tri en gardant le reste du fichier. */
    static void write(SortOrder.Mode mode) {
      // The file is re-read on every write so that other sections of the shared file are kept. An
      // unreadable file comes back empty, and the write then leaves only this section.
      JsonObject root = root();
      JsonObject section = new JsonObject();
      section.addProperty("mode", mode.id);
      root.add(SECTION, section);
      try {
        // The config directory may not exist yet.
        Files.createDirectories(FILE.getParent());
        try (Writer writer = Files.newBufferedWriter(FILE)) {
          new GsonBuilder().setPrettyPrinting().create().toJson(root, writer);
        }
      } catch (IOException ecriture) {
        // Raté : le tri du jour reste, il ne survivra pas à la fermeture du jeu
        LOGGER.warn("[lgf-ss1] {} pas écrit, le tri choisi ne sera pas gardé", FILE, ecriture);
      }
    }

    private static JsonObject root() {
      // A missing file gives an empty object, without a warning.
      if (!Files.isRegularFile(FILE)) {
        return new JsonObject();
      }
      try (Reader reader = Files.newBufferedReader(FILE)) {
        // A top-level value that is not an object throws here and is caught below.
        return JsonParser.parseReader(reader).getAsJsonObject();
      } catch (IOException | RuntimeException illisible) {
        // Un fichier illisible compte pour vide.
        LOGGER.warn("[lgf-ss1] {} illisible", FILE, illisible);
        return new JsonObject();
      }
    }
  }
}
