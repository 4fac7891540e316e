// Stand-in for Minecraft's DeltaTracker: the partial tick of the frame being drawn.
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean ignoreFrozenGame);

    /** The host's side: a tracker at a fixed partial tick. */
    static DeltaTracker of(float partialTick) {
        return ignoreFrozenGame -> partialTick;
    }
}
