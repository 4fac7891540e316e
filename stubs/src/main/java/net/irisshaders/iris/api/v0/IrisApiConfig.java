// Stand-in for Iris's IrisApiConfig: reads whether shaders are on; turning them on or off saves the config and
// reloads, as Iris does.
package net.irisshaders.iris.api.v0;

import java.io.IOException;

import net.irisshaders.iris.Iris;

public final class IrisApiConfig {
    public boolean areShadersEnabled() {
        return Iris.getIrisConfig().areShadersEnabled();
    }

    public void setShadersEnabledAndApply(boolean enabled) {
        Iris.getIrisConfig().setShadersEnabled(enabled);
        try {
            Iris.getIrisConfig().save();
            Iris.reload();
        } catch (IOException e) {
            Iris.logger.error("Error saving or applying the shader setting", e);
        }
    }
}
