// Stand-in for Minecraft's GameRenderer: each frame places the camera, works out the fields of view, draws the
// hand and the GUI; what it would draw goes to standin.Recorded.
package net.minecraft.client.renderer;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

import standin.Recorded;

public class GameRenderer {
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Camera mainCamera() {
        return mainCamera;
    }

    private float getFov(Camera camera, float partialTicks, boolean useFovSetting) {
        float fov = 70.0F;
        if (useFovSetting) fov = minecraft.options.fov().get();
        return fov;
    }

    public void render(DeltaTracker deltaTracker) {
        float partialTicks = deltaTracker.getGameTimeDeltaPartialTick(true);
        if (minecraft.level != null && minecraft.player != null) renderLevel(partialTicks);
        var window = minecraft.getWindow();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        if (minecraft.player != null) minecraft.gui.hud.extractRenderState(graphics, deltaTracker);
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            int mouseX = minecraft.mouseHandler.guiX();
            int mouseY = minecraft.mouseHandler.guiY();
            ScreenEvents.beforeExtract(screen).invoker().beforeExtract(screen, graphics, mouseX, mouseY, partialTicks);
            screen.extractRenderState(graphics, mouseX, mouseY, partialTicks);
        }
    }

    private void renderLevel(float partialTicks) {
        mainCamera.setEntity(minecraft.getCameraEntity());
        mainCamera.alignWithEntity(partialTicks);
        Recorded.add("fov", "level", getFov(mainCamera, partialTicks, true));
        renderItemInHand(mainCamera, partialTicks);
    }

    private void renderItemInHand(Camera camera, float partialTicks) {
        Recorded.add("fov", "hand", getFov(camera, partialTicks, false));
    }
}
