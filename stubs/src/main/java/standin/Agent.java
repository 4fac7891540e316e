// Stand-in for Fabric Loader's launcher: a java agent that reads every fabric.mod.json on the class path (and the
// stand-in host mods declared in standin/mods.json), starts Mixin with their mixin configs (side CLIENT) and hands
// each class that loads to the Mixin transformer.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Agent {
    /** Every fabric.mod.json found, in class-path order. */
    public static final List<JsonObject> MODS = new ArrayList<>();

    private static final String[] SKIPPED = {"java/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "com/llamalad7/", "org/objectweb/", "com/google/", "standin/Agent", "standin/MixinService"};

    private Agent() {}

    /** A mod once, however often its jar is on the class path (the agent's jar is added to it too). */
    private static void add(JsonObject mod) {
        if (MODS.stream().noneMatch(known -> known.get("id").equals(mod.get("id")))) MODS.add(mod);
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        Enumeration<URL> found = loader.getResources("fabric.mod.json");
        while (found.hasMoreElements()) {
            try (var reader = new InputStreamReader(found.nextElement().openStream(), StandardCharsets.UTF_8)) {
                add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        // The other stand-in host mods, declared together in one list (a jar holds one fabric.mod.json).
        Enumeration<URL> standins = loader.getResources("standin/mods.json");
        while (standins.hasMoreElements()) {
            try (var reader = new InputStreamReader(standins.nextElement().openStream(), StandardCharsets.UTF_8)) {
                for (JsonElement mod : JsonParser.parseReader(reader).getAsJsonArray()) add(mod.getAsJsonObject());
            }
        }
        MixinBootstrap.init();
        for (JsonObject mod : MODS) {
            if (!mod.has("mixins")) continue;
            for (JsonElement config : mod.getAsJsonArray("mixins")) {
                Mixins.addConfiguration(config.isJsonObject()
                        ? config.getAsJsonObject().get("config").getAsString() : config.getAsString());
            }
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = MixinService.factory.createTransformer();
        MixinExtrasBootstrap.init();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader classLoader, String name, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (classLoader == null || name == null || redefined != null) return null;
                for (String prefix : SKIPPED) if (name.startsWith(prefix)) return null;
                try {
                    String dotted = name.replace('/', '.');
                    return transformer.transformClassBytes(dotted, dotted, bytes);
                } catch (Throwable failure) {
                    // A failed injection would otherwise vanish inside the JVM's class loading.
                    failure.printStackTrace();
                    throw failure;
                }
            }
        });
    }
}
