/*
 * Adds a padlock button to container screens, showing the lock state that `LockView.open()`
 * reports and, for non-owners of an owned block, a row of right icons beside it. `init` hooks
 * screen creation to build the button and its icons and add them as widgets. It then re-runs
 * `place` before each extract, so visibility, position and tooltips follow the current state frame
 * by frame. Clicks send a custom click packet under the `lock` id: an empty payload opens the
 * protection, and a `cycle` string tag asks for the next mode.
 */
package lgf.mods.ss1.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import lgf.mods.ss1.mixin.AbstractContainerScreenAccessor;
import lgf.mods.ss1.net.SortNet;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.inventory.ShulkerBoxScreen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.common.ServerboundCustomClickActionPacket;
import net.minecraft.resources.Identifier;

/**
 * The padlock at the top right of container screens. Left-click opens the protection, right-click
 * cycles the mode for players who manage it. Players who are neither owner nor facing an unowned block
 * also see one icon per right beside it.
 */
public final class ContainerLockButton extends AbstractButton {
    private static final Identifier PADLOCK_CLICK = Identifier.fromNamespaceAndPath("lgf", "lock");
    private static final WidgetSprites BUTTON = new WidgetSprites(
            Identifier.withDefaultNamespace("widget/button"),
            Identifier.withDefaultNamespace("widget/button_disabled"),
            Identifier.withDefaultNamespace("widget/button_highlighted"));
    private static final String CYCLE = "cycle";
    private static final int SIZE = 12;
    private static final int PADLOCK_SIZE = 10;
    private static final int GAP = 2;
    /**
     * Width of the icon row: icons sit SIZE pixels apart with one pixel trimmed at the end, so n
     * rights take 12n − 1 pixels (four rights would give 47).
     */
    private static final int ROW = LockView.Right.values().length * SIZE - 1;
    private final AbstractContainerScreen<?> screen;
    private final boolean besideSort;
    private final List<RightIcon> icons = new ArrayList<>();
    /**
     * Last state applied to the tooltips; `place` compares it by identity, so the texts are
     * rebuilt only when `LockView.open()` returns a different object. It stays null until a
     * non-null state is seen.
     */
    private LockView.Shown shown;

    private ContainerLockButton(AbstractContainerScreen<?> screen, boolean besideSort) {
        super(0, 0, SIZE, SIZE, Component.literal("Cadenas"));
        this.screen = screen;
        this.besideSort = besideSort;
        for (final LockView.Right right : LockView.Right.values()) {
            icons.add(new RightIcon(right));
        }
        // Runs once here so the button starts with the right visibility, position and tooltip
        // before it is added to the screen.
        place();
    }

    public static void init() {
        ScreenEvents.AFTER_INIT.register((client, screen, width, height) -> {
            // The player inventory and `CubeSpellShowcase` screens never get the padlock, even
            // though they are container screens.
            final boolean styledPanel = screen instanceof InventoryScreen || screen instanceof CubeSpellShowcase;
            if (!(screen instanceof AbstractContainerScreen<?> container) || styledPanel) {
                return;
            }
            // Chest and shulker screens may carry the sort button in the same corner.
            final boolean besideSort = SortNet.available()
                    && (screen instanceof ContainerScreen || screen instanceof ShulkerBoxScreen);
            final ContainerLockButton button = new ContainerLockButton(container, besideSort);
            Screens.getWidgets(screen).add(button);
            // The icons are separate widgets so they draw and show their own tooltips; the button
            // keeps the list only to place and refresh them.
            Screens.getWidgets(screen).addAll(button.icons);
            // The lock state can change while the screen is open, so placing again before every
            // extract keeps it current.
            ScreenEvents.beforeExtract(screen)
                    .register((s, graphics, mouseX, mouseY, delta) -> button.place());
        });
    }

    private void place() {
        final LockView.Shown current = LockView.open();
        visible = current != null;
        // Right icons are shown only to non-owners of an owned block.
        final boolean rights = current != null && !current.own() && !current.unowned();
        // Icons are hidden before the early return, so a missing state hides them along with the
        // button.
        icons.forEach(icon -> icon.visible = rights);
        if (current == null) {
            return;
        }
        final AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) screen;
        final int left = accessor.lgfSs1$leftPos();
        final int top = accessor.lgfSs1$topPos();
        // Right edge of the padlock: panel right minus an 8-pixel margin, minus one button plus
        // gap (14) when the sort button shares the corner. With left 100 and width 176 this is
        // 268, putting the padlock at 256; with sort it is at 242.
        final int right = left + accessor.lgfSs1$imageWidth()
                - 8
                - (besideSort && current.canSort() ? SIZE + GAP : 0);
        setX(right - SIZE);
        setY(top + 4);
        if (rights) {
            placeIcons(accessor, left, top);
        }
        // Tooltips depend only on the state, so they are skipped while the same object comes back
        // each frame.
        if (current != shown) {
            shown = current;
            refreshTooltip();
            icons.forEach(icon -> icon.refresh(current));
        }
    }

    /**
     * Prefer the row left of the padlock if the title ends before it, then the left edge (reversed) if
     * the title starts after it, otherwise above the panel.
     */
    private void placeIcons(AbstractContainerScreenAccessor accessor, int left, int top) {
        final int titleStart = left + accessor.lgfSs1$titleLabelX();
        final int titleEnd = titleStart + Minecraft.getInstance().font.width(screen.getTitle());
        // X where the row must start to end GAP pixels before the padlock, e.g. 256 − 2 − 47 =
        // 207.
        final int besidePadlock = getX() - GAP - ROW;
        int rowY = getY();
        final boolean reversed;
        final int rowX;
        // The title must end at least GAP pixels before the row for the row to sit beside the
        // padlock.
        if (titleEnd + GAP <= besidePadlock) {
            rowX = besidePadlock;
            reversed = false;
        } else if (left + 8 + ROW + GAP <= titleStart) {
            rowX = left + 8;
            reversed = true;
        } else {
            rowX = left + accessor.lgfSs1$imageWidth() - 8 - ROW;
            // Fallback: right-aligned with the panel margin and lifted just above the panel top,
            // one pixel clear of it.
            rowY = top - LockView.ICON - 1;
            reversed = false;
        }
        for (int i = 0; i < icons.size(); i++) {
            // In the reversed case icons are laid out in the opposite order of the enum.
            final RightIcon icon = icons.get(reversed ? icons.size() - 1 - i : i);
            icon.setX(rowX + i * SIZE);
            icon.setY(rowY);
        }
    }

    private void refreshTooltip() {
        // `t` takes French and English text and returns the one the state selects.
        setMessage(Component.literal(shown.t("Cadenas", "Padlock")));
        final MutableComponent text = shown.headline();
        if (shown.unowned()) {
            text.append(shown.t("\nPersonne ne possède ceci", "\nNobody owns this"));
        } else {
            text.append(shown.t("\nMode : ", "\nMode: ") + shown.mode());
            if (shown.own() && shown.guests() > 0) {
                text.append(" · " + shown.guestsText());
            }
            if (!shown.own()) {
                text.append("\n" + shown.rightsText());
            }
        }
        // Three cases: unowned blocks offer protection, managers get both click actions, and
        // others can only view.
        final String click = shown.unowned()
                ? shown.t("Clic : protéger ce bloc", "Click: protect this block")
                : shown.manages()
                        ? shown.t(
                                "Clic gauche : régler la protection\nClic droit : mode suivant",
                                "Left-click: protection settings\nRight-click: next mode")
                        : shown.t("Clic : voir la protection", "Click: view protection");
        text.append(Component.literal("\n\n" + click).withStyle(ChatFormatting.GRAY));
        setTooltip(Tooltip.create(text));
    }

    @Override
    protected boolean isValidClickButton(MouseButtonInfo info) {
        // Only left and right mouse buttons reach `onClick`; others are ignored.
        return info.button() == 0 || info.button() == 1;
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        // Anything but a right-click goes through `onPress`, the same path keyboard activation
        // uses, so both send the empty payload.
        if (event.button() != 1) {
            onPress(event);
        } else if (shown != null && shown.manages()) {
            send(Optional.of(StringTag.valueOf(CYCLE)));
        }
    }

    @Override
    public void onPress(InputWithModifiers input) {
        send(Optional.empty());
    }

    private static void send(final Optional<Tag> payload) {
        final Minecraft client = Minecraft.getInstance();
        // Without a connected player there is no connection to send on, so the click is dropped.
        if (client.player == null) {
            return;
        }
        client.player.connection.send(new ServerboundCustomClickActionPacket(PADLOCK_CLICK, payload));
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // Nothing is drawn until a state has been applied, which also covers the first frame.
        if (shown == null) {
            return;
        }
        // The background sprite follows active and hover state; the 10-pixel padlock is inset one
        // pixel to sit centred in the 12-pixel button.
        graphics.blitSprite(
                RenderPipelines.GUI_TEXTURED, BUTTON.get(active, isHovered()), getX(), getY(), SIZE, SIZE);
        graphics.blitSprite(
                RenderPipelines.GUI_TEXTURED,
                shown.modeSprite(),
                getX() + 1,
                getY() + 1,
                PADLOCK_SIZE,
                PADLOCK_SIZE);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }

    private static final class RightIcon extends AbstractWidget {
        private final LockView.Right right;
        private boolean granted;

        RightIcon(LockView.Right right) {
            super(0, 0, LockView.ICON, LockView.ICON, Component.empty());
            this.right = right;
            // Inactive so it never takes clicks; `place` alone controls its visibility.
            active = false;
            visible = false;
        }

        void refresh(LockView.Shown shown) {
            // Cached here because drawing happens every frame while refresh runs only on a state
            // change.
            granted = shown.has(right);
            setTooltip(Tooltip.create(Component.literal(
                    shown.t(right.labelFr, right.labelEn)
                            + shown.t(" : ", ": ")
                            + (granted
                                    ? shown.t("oui", "yes")
                                    : shown.t("non", "no")))));
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
            // Granted rights draw untinted; missing ones are dimmed and greyed.
            graphics.blitSprite(
                    RenderPipelines.GUI_TEXTURED,
                    right.sprite,
                    getX(),
                    getY(),
                    LockView.ICON,
                    LockView.ICON,
                    granted ? LockView.RIGHT_ON : LockView.RIGHT_OFF);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {}
    }
}
