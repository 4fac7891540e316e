// Stand-in for Fabric API's HudElementRegistry: the ordered HUD layers, vanilla ones first, that the Hud draws.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final List<Map.Entry<Identifier, HudElement>> LAYERS = new ArrayList<>();

    private HudElementRegistry() {}

    public static void addLast(Identifier id, HudElement element) {
        LAYERS.add(Map.entry(id, element));
    }

    public static void attachElementBefore(Identifier anchor, Identifier id, HudElement element) {
        LAYERS.add(indexOf(anchor), Map.entry(id, element));
    }

    public static void attachElementAfter(Identifier anchor, Identifier id, HudElement element) {
        LAYERS.add(indexOf(anchor) + 1, Map.entry(id, element));
    }

    public static void replaceElement(Identifier id, Function<HudElement, HudElement> replacer) {
        int at = indexOf(id);
        LAYERS.set(at, Map.entry(id, replacer.apply(LAYERS.get(at).getValue())));
    }

    /** The host's side: the Hud puts its own layers in first, then draws all of them in order. */
    public static List<Map.Entry<Identifier, HudElement>> layers() {
        return LAYERS;
    }

    private static int indexOf(Identifier id) {
        for (int i = 0; i < LAYERS.size(); i++) if (LAYERS.get(i).getKey().equals(id)) return i;
        throw new IllegalArgumentException("No HUD element " + id);
    }
}
