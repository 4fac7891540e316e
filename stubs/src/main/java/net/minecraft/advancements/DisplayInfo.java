// Stand-in for Minecraft's DisplayInfo: how an advancement shows in the tree (title, description, background,
// frame type, hidden flag) and its place there (the server lays the tree out). The item icon is not stood in.
package net.minecraft.advancements;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class DisplayInfo {
    private final Component title;
    private final Component description;
    private final Optional<Identifier> background;
    private final AdvancementType type;
    private final boolean hidden;
    private float x;
    private float y;

    public DisplayInfo(Component title, Component description, Optional<Identifier> background, AdvancementType type, boolean hidden) {
        this.title = title;
        this.description = description;
        this.background = background;
        this.type = type;
        this.hidden = hidden;
    }

    public void setLocation(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Component getTitle() {
        return title;
    }

    public Component getDescription() {
        return description;
    }

    public Optional<Identifier> getBackground() {
        return background;
    }

    public AdvancementType getType() {
        return type;
    }

    public boolean isHidden() {
        return hidden;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
