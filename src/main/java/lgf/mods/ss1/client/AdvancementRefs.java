package lgf.mods.ss1.client;

import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientAdvancements;
import net.minecraft.client.multiplayer.ClientPacketListener;

/**
 * Checks whether a list of advancement names matches the advancements the client knows.
 * Names are compared by trailing path segment, so namespace and folder differences
 * don't matter; a list counts if at least 80% of its names are known.
 */
public final class AdvancementRefs {

    private AdvancementRefs() {}

    /** True when at least 80% of the given names match a known advancement's trailing segment. */
    public static boolean listsAdvancements(Collection<String> advPaths) {
        var registered = segments();
        if (registered.isEmpty()) return false;
        return advPaths.stream().filter(p -> registered.contains(lastSegment(p))).count() >= advPaths.size() * 0.8;
    }

    /** Memoized per client advancements instance. */
    private static ClientAdvancements source;
    private static Set<String> segments = Set.of();

    private static Set<String> segments() {
        if (!(Minecraft.getInstance().getConnection() instanceof ClientPacketListener listener)) return Set.of();
        var all = listener.getAdvancements();
        if (all != source) {
            source = all;
            segments = all.getTree().nodes().stream()
                    .map(node -> lastSegment(node.holder().id().getPath()))
                    .collect(Collectors.toUnmodifiableSet());
        }
        return segments;
    }

    private static String lastSegment(String path) {
        var p = path.indexOf(':') < 0 ? path : path.substring(path.indexOf(':') + 1);
        return p.lastIndexOf('/') < 0 ? p : p.substring(p.lastIndexOf('/') + 1);
    }
}
