// Stand-in for Minecraft's NarrationElementOutput: where a widget puts what the narrator says (narration is not
// stood in: nothing reads it).
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
