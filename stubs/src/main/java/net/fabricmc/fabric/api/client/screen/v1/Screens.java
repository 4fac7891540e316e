// Stand-in for Fabric API's Screens: a screen's widgets as a list; a widget added there is drawn and clicked.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.AbstractList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;

public final class Screens {
    private Screens() {}

    @SuppressWarnings("unchecked")
    public static List<AbstractWidget> getWidgets(Screen screen) {
        List<GuiEventListener> children = (List<GuiEventListener>) screen.children();
        return new AbstractList<>() {
            private List<AbstractWidget> widgets() {
                return children.stream().filter(AbstractWidget.class::isInstance).map(AbstractWidget.class::cast).toList();
            }

            @Override
            public AbstractWidget get(int index) {
                return widgets().get(index);
            }

            @Override
            public int size() {
                return widgets().size();
            }

            @Override
            public void add(int index, AbstractWidget widget) {
                children.add(widget);
                screen.renderables.add(widget);
            }
        };
    }
}
