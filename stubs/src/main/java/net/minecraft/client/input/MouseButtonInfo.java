// Stand-in for Minecraft's MouseButtonInfo: a mouse button and the modifier bits held with it.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) implements InputWithModifiers {
    @Override
    public int input() {
        return button;
    }
}
