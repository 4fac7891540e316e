package lgf.mods.core.client;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.dialog.DialogScreen;

/** Whether the player is typing into a dialog: a text field of the dialog holds the focus. */
public final class DialogTyping {
    private DialogTyping() {}

    public static boolean isTyping(Screen screen) {
        if (!(screen instanceof DialogScreen<?>)) return false;
        // The focus runs down through the dialog's containers to the focused widget.
        GuiEventListener focused = screen.getFocused();
        while (focused instanceof ContainerEventHandler container) focused = container.getFocused();
        return focused instanceof EditBox || focused instanceof MultiLineEditBox;
    }
}
