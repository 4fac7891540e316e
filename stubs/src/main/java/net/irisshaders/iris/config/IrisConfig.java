// Stand-in for Iris's IrisConfig: config/iris.properties, the selected shader pack and whether shaders are on.
package net.irisshaders.iris.config;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.Properties;

/**
 * Only the selected pack and the on/off switch are kept, and save writes just these two; Iris's
 * own config holds more options.
 */
public class IrisConfig {
    private final Path propertiesPath;
    private String shaderPackName;
    private boolean enableShaders = true;

    public IrisConfig(Path propertiesPath) {
        this.propertiesPath = propertiesPath;
    }

    /** Reads the file when there is one. */
    public void initialize() throws IOException {
        if (!Files.exists(propertiesPath)) return;
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(propertiesPath)) {
            properties.load(reader);
        }
        shaderPackName = properties.getProperty("shaderPack");
        enableShaders = !"false".equals(properties.getProperty("enableShaders"));
    }

    public void save() throws IOException {
        Properties properties = new Properties();
        if (shaderPackName != null) properties.setProperty("shaderPack", shaderPackName);
        properties.setProperty("enableShaders", Boolean.toString(enableShaders));
        try (Writer writer = Files.newBufferedWriter(propertiesPath)) {
            properties.store(writer, "This file stores configuration options for Iris");
        }
    }

    public Optional<String> getShaderPackName() {
        return Optional.ofNullable(shaderPackName).filter(name -> !name.isEmpty());
    }

    public void setShaderPackName(String name) {
        shaderPackName = name;
    }

    public boolean areShadersEnabled() {
        return enableShaders;
    }

    public void setShadersEnabled(boolean enabled) {
        enableShaders = enabled;
    }
}
