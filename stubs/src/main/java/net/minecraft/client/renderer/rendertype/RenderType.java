// Stand-in for Minecraft's RenderType: a named render setup; submits and vertices are recorded under its name.
package net.minecraft.client.renderer.rendertype;

public final class RenderType {
    private final String name;
    private final RenderSetup state;

    private RenderType(String name, RenderSetup state) {
        this.name = name;
        this.state = state;
    }

    public static RenderType create(String name, RenderSetup state) {
        return new RenderType(name, state);
    }

    @Override
    public String toString() {
        return name;
    }
}
