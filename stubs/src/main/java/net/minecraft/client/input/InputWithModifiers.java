// Stand-in for Minecraft's InputWithModifiers: a key or button with the modifier bits held with it.
package net.minecraft.client.input;

public interface InputWithModifiers {
    int input();

    int modifiers();
}
