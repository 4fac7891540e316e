// Stand-in for Minecraft's MultiPlayerGameMode: the local player's block breaking. No block is aimed at here, so none
// is ever being broken and there is nothing to stop.
package net.minecraft.client.multiplayer;

public class MultiPlayerGameMode {
    public void stopDestroyBlock() {
    }
}
