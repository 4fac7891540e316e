// Stand-in for LambDynamicLights' DynamicLightsInitializer: a mod's "lambdynlights:initializer" entrypoint.
package dev.lambdaurora.lambdynlights.api;

public interface DynamicLightsInitializer {
    void onInitializeDynamicLights(DynamicLightsContext context);
}
