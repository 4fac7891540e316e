// Stand-in for Minecraft's DialogScreen: the screen of a server dialog. Vanilla lays out the dialog's body (item
// rows as ItemDisplayWidget, inside a scrollable container) and its inputs (EditBox, MultiLineEditBox) from the
// dialog's data; no dialog data is stood in for, so a subclass lays out its widgets in init().
package net.minecraft.client.gui.screens.dialog;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class DialogScreen<T> extends Screen {
    protected DialogScreen(Component title) {
        super(title);
    }
}
