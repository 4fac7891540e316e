package lgf.mods.ss1.client;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.PlayerFaceExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerSkin;

/**
 * The team panel — one row per team member.
 *
 * <p>Each row shows a face, the name, a health bar with an absorption strip
 * growing off its end, and the numbers beside it; a dead member shows a skull
 * and a return countdown instead. A linked member's name is followed by a
 * diamond, and the spell-locked member's row is outlined.
 */
public final class CubeTeamBar {

    /**
     * The HUD layer's id, drawn before the chat.
     */
    private static final Identifier LAYER = Identifier.fromNamespaceAndPath("lgf", "cube_team_bar");

    /**
     * Panel's distance from the screen edge.
     */
    private static final int MARGIN = 2;

    /**
     * One member row's height.
     */
    private static final int ROW = 21;

    /**
     * Gap between rows.
     */
    private static final int GAP = 2;

    /**
     * Panel breathing room.
     */
    private static final int PAD = 2;

    /**
     * Face size.
     */
    private static final int FACE = 16;

    /**
     * Face to text.
     */
    private static final int FACE_GAP = 4;

    /**
     * Base health bar width.
     */
    private static final int BAR_WIDTH = 60;

    /**
     * Health bar height.
     */
    private static final int BAR_HEIGHT = 4;

    /**
     * Most the bar grows by when health plus absorption passes the max.
     */
    private static final int BAR_STRETCH = 60;

    /**
     * Link diamond size.
     */
    private static final int ICON = 7;

    /**
     * Name to diamond.
     */
    private static final int ICON_GAP = 3;

    /**
     * Health bar to the numbers.
     */
    private static final int NUMBERS_GAP = 4;

    /**
     * Skull to the return countdown.
     */
    private static final int SKULL_GAP = 2;

    /**
     * Pixel skull.
     */
    private static final String[] SKULL = {
            ".#####.", "#######", "#..#..#", "#..#..#",
            "###.###", ".#####.", ".#.#.#."};

    /**
     * Row fill.
     */
    private static final int BACKGROUND = 0x66000000;

    /**
     * Row fill for the LOCKED row, brighter.
     */
    private static final int LOCKED_BACKGROUND = 0x55FFFFFF;

    /**
     * Locked row's outline.
     */
    private static final int LOCKED_OUTLINE = 0xFFFFFFFF;

    /**
     * Empty health bar (dark red).
     */
    private static final int BAR_EMPTY = 0xFF3A1414;

    /**
     * Health bar frame.
     */
    private static final int BAR_BORDER = 0xFF000000;

    /**
     * Health fill.
     */
    private static final int HEALTH = 0xFFE03C3C;

    /**
     * Absorption strip.
     */
    private static final int ABSORPTION = 0xFFF2C14E;

    /**
     * The diamond.
     */
    private static final int LINK = 0xFF9E52FF;

    /**
     * The diamond's centre.
     */
    private static final int LINK_CORE = 0xFFEDD6FF;

    /**
     * Name text.
     */
    private static final int NAME = 0xFFFFFFFF;

    /**
     * Return countdown.
     */
    private static final int RETURN = 0xFFFED83D;

    /**
     * Skull.
     */
    private static final int SKULL_COLOR = 0xFFE8E4DA;

    /**
     * Health numbers.
     */
    private static final int NUMBERS = 0xFFE0E0E0;

    /**
     * Faded (offline) skin tint.
     */
    private static final int OFFLINE_TINT = 0xFF606060;

    /**
     * Faded (offline) name (grey).
     */
    private static final int OFFLINE_TEXT = 0xFF8A8A8A;

    /**
     * Empty bar (offline).
     */
    private static final int OFFLINE_BAR = 0xFF2E2E2E;

    /**
     * Dead skin tint (dark).
     */
    private static final int DEAD_TINT = 0xFF8C8C8C;

    /**
     * Cache: uuid -> skin — survives offline transitions (the info row flips to
     * null on logout), cleared with the team.
     */
    private static final Map<UUID, PlayerSkin> skins = new HashMap<>();

    private CubeTeamBar() {
    }

    /**
     * Registers the listener and the layer.
     */
    public static void init() {
        // The team module gets the value first; an empty value also drops the skin cache.
        ModState.listen("cube.team", value -> {
            CubeTeam.onState(value);
            if (value.isEmpty()) {
                skins.clear();
            }
        });
        HudElementRegistry.attachElementBefore(VanillaHudElements.CHAT, LAYER, CubeTeamBar::render);
    }

    /**
     * Draws the panel — nothing without a player, with the HUD hidden or under the
     * debug overlay.
     *
     * @param graphics the graphics extractor.
     * @param delta    the frame's delta tracker (unused).
     */
    private static void render(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        List<CubeTeam.Member> members = CubeTeam.members();
        Minecraft mc = Minecraft.getInstance();
        if (members.isEmpty() || mc.player == null || mc.gui.hud.isHidden()
                || mc.debugEntries.isOverlayVisible()) {
            return;
        }
        Font font = mc.font;
        UUID locked = CubeSpellLock.lockedTarget();
        // Rows step ROW + GAP = 23 px, so row n starts at 2 + 23n.
        int y = PAD;
        for (CubeTeam.Member member : members) {
            // With no locked target, equals(null) is false and no row is outlined.
            row(graphics, font, member, y, member.uuid().equals(locked));
            y += ROW + GAP;
        }
    }

    /**
     * Draws one member row: face + name [+ link diamond], then (alive) the health
     * bar with numbers, or (dead) the skull with the return clock.
     *
     * @param graphics the graphics extractor.
     * @param font     the font.
     * @param member   the member.
     * @param y        row top.
     * @param locked   whether this row's member is the SPELL-LOCKED focus (brighter
     *                 pane + white outline).
     */
    private static void row(GuiGraphicsExtractor graphics, Font font, CubeTeam.Member member, int y,
                            boolean locked) {
        // The face is inset 4 px and the text starts at 4 + 16 + 4 = 24.
        int faceX = PAD + PAD;
        int textX = faceX + FACE + FACE_GAP;

        // Build the texts first so the pane can be sized to fit them; offline
        // members show no numbers.
        String skullTimer = member.online() && member.dead()
                ? String.valueOf(Math.max(1, member.returnSeconds())) : null;
        Life life = life(member);
        // Health is rounded up so a sliver never reads 0, e.g. 0.3 of 20 shows "1/20".
        String numbers = member.online()
                ? Mth.ceil(life.health()) + "/" + Math.round(life.max()) : "";
        String end = member.online() && life.absorption() > 0
                ? "+" + Mth.ceil(life.absorption()) : "";

        // The diamond's width is counted only when it will be drawn.
        int nameWidth = font.width(member.name()) + (member.linked() && member.online() ? ICON + ICON_GAP : 0);
        // The skull line is 7 px plus a gap plus the timer. The bar line is the bar plus 2 px for
        // its frame, plus the numbers when shown.
        int bottomWidth = skullTimer != null
                ? SKULL[0].length() + SKULL_GAP + font.width(skullTimer)
                : barLength(member, life) + 2
                        + (numbers.isEmpty() ? 0 : NUMBERS_GAP + font.width(numbers + end));
        // The pane fits the wider of the name line and the bar or skull line.
        int rowWidth = textX + Math.max(nameWidth, bottomWidth) + PAD;

        graphics.fill(PAD, y, rowWidth, y + ROW, locked ? LOCKED_BACKGROUND : BACKGROUND);
        if (locked) {
            // The spell-locked member gets an outline.
            graphics.outline(PAD, y, rowWidth - PAD, ROW, LOCKED_OUTLINE);
        }

        // The face — the skin, cached by uuid; offline or dead = a faded tint.
        int tint = !member.online() ? OFFLINE_TINT : member.dead() ? DEAD_TINT : 0xFFFFFFFF;
        PlayerFaceExtractor.extractRenderState(graphics, skin(member.uuid()),
                faceX, y + PAD, FACE, tint);

        graphics.text(font, member.name(), textX, y + PAD, member.online() ? NAME : OFFLINE_TEXT, true);
        if (member.linked() && member.online()) {
            diamond(graphics, textX + font.width(member.name()) + ICON_GAP, y + PAD);
        }

        // The bar line sits at y + 11, level with the lower half of the face.
        int barY = y + PAD + 1 + FACE / 2;
        if (skullTimer != null) {
            // Centres the 7 px skull on the 4 px bar. (4 − 7) / 2 truncates to -1, and with +1 the
            // skull top sits at barY.
            skull(graphics, textX, barY + (BAR_HEIGHT - SKULL[0].length()) / 2 + 1);
            graphics.text(font, skullTimer, textX + SKULL[0].length() + SKULL_GAP, barY, RETURN, true);
            return;
        }
        int length = barLength(member, life);
        // The bar is inset 1 px on each side to leave room for its frame.
        bar(graphics, member, life, length, textX + 1, barY + 3);
        if (numbers.isEmpty()) {
            return;
        }
        // The numbers start after the bar's right frame edge plus the gap.
        int numX = textX + 1 + length + 1 + NUMBERS_GAP;
        graphics.text(font, numbers, numX, barY, NUMBERS, true);
        if (!end.isEmpty()) {
            graphics.text(font, end, numX + font.width(numbers), barY, ABSORPTION, true);
        }
    }

    /**
     * The member's shown life: the client's own values while a living Teammate is
     * in view, the last synced values otherwise.
     */
    private record Life(float health, float max, float absorption) {
    }

    /**
     * The member's real life when the client can see them, else the last sync.
     *
     * @param member the member.
     * @return the shown life.
     */
    private static Life life(CubeTeam.Member member) {
        ClientLevel level = Minecraft.getInstance().level;
        // The live player is looked up only when the member is online and not dead. Spectators and
        // dead entities fall back to the synced values.
        Player seen = level != null && member.online() && !member.dead()
                ? level.getPlayerByUUID(member.uuid()) : null;
        if (seen != null && !seen.isSpectator() && seen.isAlive()) {
            return new Life(seen.getHealth(), seen.getMaxHealth(), seen.getAbsorptionAmount());
        }
        return new Life(member.health(), member.maxHealth(), member.absorption());
    }

    /**
     * The whole bar's length: the base width, stretched (up to double) by how far
     * health plus absorption passes the max.
     *
     * @param member the member.
     * @param life   health/max/absorption.
     * @return the whole bar's length.
     */
    private static int barLength(CubeTeam.Member member, Life life) {
        // Offline or a max of zero keeps the base width, and also avoids dividing by zero.
        if (!member.online() || life.max() <= 0) {
            return BAR_WIDTH;
        }
        // Stretch in proportion to the overflow past the max.
        float total = life.health() + life.absorption();
        float over = total - life.max();
        // The stretch is proportional to overflow past max. For max 20, health 20 and absorption
        // 10, overflow is 10, giving 60·10/20 = 30 and a 90 px bar. An overflow of max or more
        // caps at 120 px, and no overflow keeps 60 px.
        return BAR_WIDTH + Mth.clamp(Math.round(BAR_STRETCH * over / life.max()), 0, BAR_STRETCH);
    }

    /**
     * Draws the health bar: sunken frame, empty track, fill, absorption strip.
     *
     * @param graphics the graphics extractor.
     * @param member   the member.
     * @param life     health/max/absorption.
     * @param length   the whole bar's length.
     * @param x        bar left.
     * @param y        bar top.
     */
    private static void bar(GuiGraphicsExtractor graphics, CubeTeam.Member member, Life life, int length,
                            int x, int y) {
        graphics.fill(x - 1, y - 1, x + length + 1, y + BAR_HEIGHT + 1, BAR_BORDER);
        // The empty track covers only the base width. Stretched length past it shows just the
        // frame colour unless absorption covers it.
        graphics.fill(x, y, x + BAR_WIDTH, y + BAR_HEIGHT, member.online() ? BAR_EMPTY : OFFLINE_BAR);
        if (!member.online() || life.max() <= 0) {
            return;
        }
        // The absorption strip follows the health and may run past the base width,
        // up to the bar's whole length.
        int fill = Mth.clamp(Math.round(BAR_WIDTH * life.health() / life.max()), 0, BAR_WIDTH);
        // Any positive health gets at least 1 px, so a nearly dead member never looks empty.
        // Absorption gets the same at 888.
        if (fill == 0 && life.health() > 0) {
            fill = 1;
        }
        graphics.fill(x, y, x + fill, y + BAR_HEIGHT, HEALTH);
        int shield = Math.round(BAR_WIDTH * life.absorption() / life.max());
        if (shield == 0 && life.absorption() > 0) {
            shield = 1;
        }
        // The absorption strip is cut at the bar's end. With health 20/20 and absorption 10, the
        // fill is 60, the shield 30 and the length 90, so it ends exactly at the end.
        graphics.fill(x + fill, y, Math.min(x + length, x + fill + shield), y + BAR_HEIGHT, ABSORPTION);
    }

    /**
     * Draws the pixel skull.
     *
     * @param graphics the graphics extractor.
     * @param x        left.
     * @param y        top.
     */
    private static void skull(GuiGraphicsExtractor graphics, int x, int y) {
        for (int row = 0; row < SKULL.length; row++) {
            String line = SKULL[row];
            for (int col = 0; col < line.length(); col++) {
                if (line.charAt(col) == '#') {
                    graphics.fill(x + col, y + row, x + col + 1, y + row + 1, SKULL_COLOR);
                }
            }
        }
    }

    /**
     * Draws the 7 px link diamond.
     *
     * @param graphics the graphics extractor.
     * @param x        left.
     * @param y        top.
     */
    private static void diamond(GuiGraphicsExtractor graphics, int x, int y) {
        // The centre is 3. Row widths run 1, 3, 5, 7, 5, 3, 1, and the core covers rows 2–4 as 1,
        // 3, 1.
        int center = ICON / 2;
        for (int row = 0; row < ICON; row++) {
            int half = center - Math.abs(row - center);
            graphics.fill(x + center - half, y + row, x + center + half + 1, y + row + 1, LINK);
            // A small lighter diamond in the middle.
            int core = 1 - Math.abs(row - center);
            if (core >= 0) {
                graphics.fill(x + center - core, y + row, x + center + core + 1, y + row + 1, LINK_CORE);
            }
        }
    }

    /**
     * The member's latest skin texture (live from the tab list, cached across
     * offline states), falling back to the default Steve/Alex.
     *
     * @param uuid the member's id.
     * @return the skin.
     */
    private static PlayerSkin skin(UUID uuid) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        PlayerInfo info = connection == null ? null : connection.getPlayerInfo(uuid);
        if (info != null) {
            PlayerSkin live = info.getSkin();
            skins.put(uuid, live);
            return live;
        }
        // Live info refreshes the cache every frame. Without it, the cached skin or a uuid-based
        // default is used, and the default is cached too until a live skin arrives or the team
        // clears.
        return skins.computeIfAbsent(uuid, DefaultPlayerSkin::get);
    }
}
