// Stand-in for Minecraft's Dialog (with its CommonDialogData): a dialog the server shows: its title, its body's item
// rows (ItemBody, 16 x 16) and whether it has a text input (TextInput, 200 wide). Plain: no messages, labels, buttons or
// actions; Escape closes it.
package net.minecraft.server.dialog;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public record Dialog(Component title, List<ItemStack> items, boolean textInput) {}
