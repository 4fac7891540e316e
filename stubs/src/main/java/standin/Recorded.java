// Host stand-in: what the mod handed the game (GUI draws, submits, vertices, sounds, particles, post effects),
// kept in order for tests and the start to read. Nothing is drawn or played.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Recorded {
    /** One call: its kind ("text", "sprite", "fov", "sound", ...), what it names, and its figures. */
    public record Op(String kind, String name, double... values) {
        @Override
        public String toString() {
            return kind + " " + name + (values.length == 0 ? "" : " " + Arrays.toString(values));
        }
    }

    private static final List<Op> OPS = new ArrayList<>();

    private Recorded() {}

    public static synchronized void add(String kind, String name, double... values) {
        OPS.add(new Op(kind, name, values));
    }

    /** Everything recorded since the given count. */
    public static synchronized List<Op> since(int start) {
        return List.copyOf(OPS.subList(start, OPS.size()));
    }

    public static synchronized int count() {
        return OPS.size();
    }

    public static synchronized List<Op> of(String kind) {
        return OPS.stream().filter(op -> op.kind().equals(kind)).toList();
    }

    /** The figures, then the vertices recorded since the count: how many, then (if any) least x, y, z, greatest x, y, z. */
    public static synchronized double[] withVertexBounds(int start, double... values) {
        double[] bounds = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        int count = 0;
        for (Op op : OPS.subList(start, OPS.size())) {
            if (!op.kind().equals("vertex")) continue;
            count++;
            for (int axis = 0; axis < 3; axis++) {
                bounds[axis] = Math.min(bounds[axis], op.values()[axis]);
                bounds[axis + 3] = Math.max(bounds[axis + 3], op.values()[axis]);
            }
        }
        double[] out = Arrays.copyOf(values, values.length + (count > 0 ? 7 : 1));
        out[values.length] = count;
        if (count > 0) System.arraycopy(bounds, 0, out, values.length + 1, 6);
        return out;
    }

    public static synchronized void clear() {
        OPS.clear();
    }
}
