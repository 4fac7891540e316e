package lgf.mods.core.options;

import static lgf.mods.core.options.LgfOptionsScreen.ACCENT;
import static lgf.mods.core.options.LgfOptionsScreen.ACCENT_LIGHT;
import static lgf.mods.core.options.LgfOptionsScreen.BACKGROUND;
import static lgf.mods.core.options.LgfOptionsScreen.BACKGROUND_HOVER;
import static lgf.mods.core.options.LgfOptionsScreen.FOREGROUND;
import static lgf.mods.core.options.LgfOptionsScreen.MUTED;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleFunction;
import java.util.function.DoubleSupplier;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.jspecify.annotations.Nullable;

/**
 * One row of {@link LgfOptionsScreen}'s list: the label on the left, the control on the right. Every change is
 * written at once through the row's setter, except a slider's, which is written when it is let go.
 */
public abstract class OptionRow {
    private static final int HEIGHT = 20;
    private static final int CONTROL_WIDTH = 100;
    private static final int CONTROL = 0xFF303030;
    private static final int LINE = 10;

    final Component label;
    final @Nullable Component description;

    private OptionRow(Component label, @Nullable Component description) {
        this.label = label;
        this.description = description;
    }

    /** On / off; a left click flips it. */
    public static OptionRow toggle(Component label, @Nullable Component description, BooleanSupplier get, Consumer<Boolean> set) {
        return new OptionRow(label, description) {
            @Override
            void extractControl(GuiGraphicsExtractor graphics, Font font, int x, int y, int width, int height) {
                boolean on = get.getAsBoolean();
                graphics.fill(x, y, x + width, y + height, on ? ACCENT : CONTROL);
                graphics.centeredText(font, on ? CommonComponents.OPTION_ON : CommonComponents.OPTION_OFF, x + width / 2, y + (height - 8) / 2, FOREGROUND);
            }

            @Override
            boolean click(Font font, double mouseX, double mouseY, int x, int y, int width, int button) {
                if (button != 0) return false;
                set.accept(!get.getAsBoolean());
                return true;
            }
        };
    }

    /** One of the values; a left click moves to the next one, a right click back to the previous one. */
    public static <T> OptionRow choice(Component label, @Nullable Component description, List<T> values, Supplier<T> get,
            Function<T, Component> name, Consumer<T> set) {
        return new OptionRow(label, description) {
            @Override
            void extractControl(GuiGraphicsExtractor graphics, Font font, int x, int y, int width, int height) {
                graphics.fill(x, y, x + width, y + height, CONTROL);
                graphics.centeredText(font, name.apply(get.get()), x + width / 2, y + (height - 8) / 2, FOREGROUND);
            }

            @Override
            boolean click(Font font, double mouseX, double mouseY, int x, int y, int width, int button) {
                if (button != 0 && button != 1 || values.isEmpty()) return false;
                int index = values.indexOf(get.get());
                int step = button == 0 ? 1 : values.size() - 1;
                set.accept(values.get(index < 0 ? 0 : (index + step) % values.size()));
                return true;
            }
        };
    }

    /** A value from min to max in steps; pressed on its track and dragged, written when let go. */
    public static OptionRow slider(Component label, @Nullable Component description, double min, double max, double step,
            DoubleSupplier get, DoubleFunction<Component> text, DoubleConsumer set) {
        return new OptionRow(label, description) {
            private boolean held;
            private double value;
            private int trackX;
            private int trackWidth;

            private double shown() {
                return held ? value : get.getAsDouble();
            }

            @Override
            void extractControl(GuiGraphicsExtractor graphics, Font font, int x, int y, int width, int height) {
                double fraction = max > min ? Math.clamp((shown() - min) / (max - min), 0, 1) : 0;
                int knob = x + (int) Math.round((width - 4) * fraction);
                graphics.fill(x, y, x + width, y + height, CONTROL);
                graphics.fill(x, y, knob, y + height, ACCENT);
                graphics.fill(knob, y, knob + 4, y + height, ACCENT_LIGHT);
                graphics.centeredText(font, text.apply(shown()), x + width / 2, y + (height - 8) / 2, FOREGROUND);
            }

            @Override
            boolean click(Font font, double mouseX, double mouseY, int x, int y, int width, int button) {
                trackX = controlX(x, width);
                trackWidth = CONTROL_WIDTH;
                if (button != 0 || mouseX < trackX || mouseX >= trackX + trackWidth) return false;
                held = true;
                drag(mouseX);
                return false;
            }

            @Override
            boolean dragging() {
                return held;
            }

            /** The value under the mouse, on a step from min and within the bounds. */
            @Override
            void drag(double mouseX) {
                double raw = min + (max - min) * Math.clamp((mouseX - trackX) / trackWidth, 0, 1);
                value = Math.clamp(min + Math.round((raw - min) / step) * step, min, max);
            }

            @Override
            boolean release() {
                if (!held) return false;
                held = false;
                if (value == get.getAsDouble()) return false;
                set.accept(value);
                return true;
            }
        };
    }

    /** A page of the server's options; a left click opens it. */
    static OptionRow link(Component label, @Nullable Component description, Runnable open) {
        return new OptionRow(label, description) {
            @Override
            void extractControl(GuiGraphicsExtractor graphics, Font font, int x, int y, int width, int height) {
                graphics.text(font, Component.literal(">"), x + width - 8, y + (height - 8) / 2, ACCENT_LIGHT, true);
            }

            @Override
            boolean click(Font font, double mouseX, double mouseY, int x, int y, int width, int button) {
                if (button == 0) open.run();
                return false;
            }
        };
    }

    /** A line of text between the rows, wrapped to the list's width; it takes no clicks. */
    static OptionRow note(Component text) {
        return new OptionRow(text, null) {
            @Override
            int height(Font font, int width) {
                return font.split(label, width - 12).size() * LINE + 6;
            }

            @Override
            void extract(GuiGraphicsExtractor graphics, Font font, int x, int y, int width, int mouseX, int mouseY, boolean highlighted) {
                int lineY = y + 4;
                for (FormattedCharSequence line : font.split(label, width - 12)) {
                    graphics.text(font, line, x + 6, lineY, MUTED, false);
                    lineY += LINE;
                }
            }

            @Override
            void extractControl(GuiGraphicsExtractor graphics, Font font, int x, int y, int width, int height) {}

            @Override
            boolean interactive() {
                return false;
            }
        };
    }

    int height(Font font, int width) {
        return HEIGHT;
    }

    /** The row at (x, y), {@code width} wide; {@code highlighted} when hovered or dragged. */
    void extract(GuiGraphicsExtractor graphics, Font font, int x, int y, int width, int mouseX, int mouseY, boolean highlighted) {
        graphics.fill(x, y, x + width, y + HEIGHT, highlighted ? BACKGROUND_HOVER : BACKGROUND);
        graphics.text(font, label, x + 6, y + (HEIGHT - 8) / 2, FOREGROUND, true);
        extractControl(graphics, font, controlX(x, width), y + 3, CONTROL_WIDTH, HEIGHT - 6);
    }

    abstract void extractControl(GuiGraphicsExtractor graphics, Font font, int x, int y, int width, int height);

    private static int controlX(int x, int width) {
        return x + width - CONTROL_WIDTH - 4;
    }

    boolean interactive() {
        return true;
    }

    /** A click on the row, with the row at (x, y); whether a value changed. */
    boolean click(Font font, double mouseX, double mouseY, int x, int y, int width, int button) {
        return false;
    }

    /** A slider held by the mouse. */
    boolean dragging() {
        return false;
    }

    void drag(double mouseX) {}

    /** The mouse let go; whether a value changed. */
    boolean release() {
        return false;
    }
}
