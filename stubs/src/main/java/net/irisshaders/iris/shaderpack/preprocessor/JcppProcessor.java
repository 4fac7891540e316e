// Stand-in for Iris's JcppProcessor: where a shader source goes through the GLSL preprocessor. The stand-in runs no
// preprocessor or compiler: the source comes back as given.
package net.irisshaders.iris.shaderpack.preprocessor;

public final class JcppProcessor {
    private JcppProcessor() {}

    public static String glslPreprocessSource(String source) {
        return source;
    }
}
