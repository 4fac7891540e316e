// Stand-in for Minecraft's KeyEvent: a key code, its scancode and the modifier bits.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) implements InputWithModifiers {
    @Override
    public int input() {
        return key;
    }
}
