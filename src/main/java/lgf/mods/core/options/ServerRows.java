package lgf.mods.core.options;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/**
 * The rows of a server page. A changed value shows at once and goes up to the server; it stays pending until the
 * server sends its pages back ({@link #confirmed}).
 */
public final class ServerRows {
    /** Values changed here that the server has not answered yet, by key. */
    private static final Map<String, String> PENDING = new HashMap<>();

    private ServerRows() {}

    /** The page's rows; {@code select} opens another tab by key. Entries of unknown type are left out. */
    public static List<OptionRow> rows(String pageId, Consumer<String> select) {
        ServerOptions.Model model = ServerOptions.model();
        ServerOptions.Page page = model == null ? null : model.page(pageId);
        if (page == null) return List.of();
        List<OptionRow> rows = new ArrayList<>();
        for (ServerOptions.Entry entry : entries(page)) {
            // The root's pages are tabs of their own.
            if ("root".equals(pageId) && "page".equals(entry.type())) continue;
            OptionRow row = row(entry, model, select);
            if (row != null) rows.add(row);
        }
        return rows;
    }

    private static @Nullable OptionRow row(ServerOptions.Entry entry, ServerOptions.Model model, Consumer<String> select) {
        Component label = Component.literal(text(entry.label()));
        Component description = text(entry.description()).isBlank() ? null : Component.literal(entry.description());
        return switch (text(entry.type())) {
            case "toggle" -> OptionRow.toggle(label, description,
                    () -> Boolean.parseBoolean(value(entry)), on -> change(entry, Boolean.toString(on)));
            case "choice" -> {
                List<ServerOptions.Choice> choices = entry.choices() == null ? List.of() : entry.choices();
                if (choices.isEmpty()) yield null;
                yield OptionRow.choice(label, description, choices.stream().map(ServerOptions.Choice::value).toList(),
                        () -> value(entry), value -> Component.literal(choiceLabel(choices, value)), value -> change(entry, value));
            }
            case "slider" -> OptionRow.slider(label, description, entry.min(), entry.max(),
                    entry.step() > 0 ? entry.step() : 1, () -> number(value(entry), entry.min()),
                    value -> Component.literal(number(value)), value -> change(entry, number(value)));
            case "page" -> model.page(text(entry.page())) == null ? null
                    : OptionRow.link(label, description, () -> select.accept("server:" + entry.page()));
            case "text" -> OptionRow.note(label);
            default -> null;
        };
    }

    /** The sidebar label over the server's tabs: the root page's title, or "Server". */
    public static String sectionTitle(ServerOptions.Page root) {
        return text(root.title()).isBlank() ? I18n.get("lgf.options.header.server") : root.title();
    }

    /** Whether the root page holds more than links to pages. */
    public static boolean hasRows(ServerOptions.Page root) {
        return entries(root).stream().anyMatch(entry -> !"page".equals(entry.type()));
    }

    /** The server sent its pages: they hold the values now. */
    public static void confirmed() {
        PENDING.clear();
    }

    private static List<ServerOptions.Entry> entries(ServerOptions.Page page) {
        return page.entries() == null ? List.of() : page.entries();
    }

    private static String value(ServerOptions.Entry entry) {
        return PENDING.getOrDefault(entry.key(), text(entry.value()));
    }

    private static void change(ServerOptions.Entry entry, String value) {
        PENDING.put(entry.key(), value);
        ServerOptions.send(entry.key(), value);
    }

    private static String choiceLabel(List<ServerOptions.Choice> choices, String value) {
        for (ServerOptions.Choice choice : choices) {
            if (value.equals(choice.value())) return text(choice.label()).isBlank() ? value : choice.label();
        }
        return value;
    }

    private static double number(String value, double fallback) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException unparsable) {
            return fallback;
        }
    }

    /** {@code 2}, not {@code 2.0}; at most ten significant digits. */
    private static String number(double value) {
        return BigDecimal.valueOf(value).round(new MathContext(10)).stripTrailingZeros().toPlainString();
    }

    private static String text(@Nullable String value) {
        return value == null ? "" : value;
    }
}
