// Stand-in for Minecraft's FeatureFrameContext: what the feature renderers share while one frame's groups are built
// (nothing the stand-in needs to keep).
package net.minecraft.client.renderer.feature;

public final class FeatureFrameContext {
}
