// Stand-in for Minecraft's DebugScreenEntryStatus: a debug-screen entry shown always, with the F3 overlay, or never.
package net.minecraft.client.gui.components.debug;

public enum DebugScreenEntryStatus {
    ALWAYS_ON, IN_OVERLAY, NEVER
}
