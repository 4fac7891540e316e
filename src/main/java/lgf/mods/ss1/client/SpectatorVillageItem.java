/*
 * Adds a spectator-menu entry that, when chosen, sends the command "ss1 village tp" to the server
 * and then closes the menu. available() checks beforehand whether every literal of that command is
 * present in the command tree the client received. The icon is the bell texture drawn at 16x16,
 * tinted by the menu's brightness and alpha.
 */
package lgf.mods.ss1.client;

import com.mojang.brigadier.tree.CommandNode;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.spectator.SpectatorMenu;
import net.minecraft.client.gui.spectator.SpectatorMenuItem;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;

/** « Se téléporter au Village » (commande /ss1 village tp) dans le menu spectateur. */
public final class SpectatorVillageItem implements SpectatorMenuItem {

	private static final String COMMAND = "ss1 village tp";
	private static final Component NAME = Component.literal("Se téléporter au Village");
	private static final Identifier ICON = Identifier.withDefaultNamespace("textures/item/bell.png");

	/** Le nœud de la commande est-il présent dans l'arbre de commandes reçu du serveur ? */
	public static boolean available() {
		ClientPacketListener connection = Minecraft.getInstance().getConnection();
		// With no connection there is no command tree to inspect, so the entry reports itself
		// unavailable.
		if (connection == null) {
			return false;
		}
		CommandNode<?> node = connection.getCommands().getRoot();
		// Walks the tree one literal at a time, from the root to "ss1", then "village", then "tp";
		// the first missing child returns false.
		for (String literal : COMMAND.split(" ")) {
			node = node.getChild(literal);
			if (node == null) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void selectItem(SpectatorMenu menu) {
		ClientPacketListener connection = Minecraft.getInstance().getConnection();
		// Without a connection the command is not sent, but the menu still exits.
		if (connection != null) {
			connection.sendCommand(COMMAND);
		}
		menu.exit();
	}

	@Override
	public Component getName() {
		return NAME;
	}

	@Override
	public void extractIcon(GuiGraphicsExtractor graphics, float brightness, float alpha) {
		// Draws the whole 16x16 texture at the slot origin; equal red, green and blue taken from
		// brightness grey it out, while alpha fades it.
		graphics.blit(RenderPipelines.GUI_TEXTURED, ICON, 0, 0, 0.0F, 0.0F, 16, 16, 16, 16,
			ARGB.colorFromFloat(alpha, brightness, brightness, brightness));
	}

	@Override
	public boolean isEnabled() {
		// Stays enabled whatever available() reports.
		return true;
	}
}
