// Stand-in for LambDynamicLights' ItemLightSourceManager: the light items give off, handed to entity luminances
// (nothing here reads items through it).
package dev.lambdaurora.lambdynlights.api.item;

public interface ItemLightSourceManager {
}
