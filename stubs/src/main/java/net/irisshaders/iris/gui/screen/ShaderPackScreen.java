// Stand-in for Iris's ShaderPackScreen: the shader pack settings screen (O in game); its own lists are not stood in.
package net.irisshaders.iris.gui.screen;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ShaderPackScreen extends Screen {
    public ShaderPackScreen() {
        super(Component.translatable("options.iris.shaderPackSelection.title"));
    }
}
