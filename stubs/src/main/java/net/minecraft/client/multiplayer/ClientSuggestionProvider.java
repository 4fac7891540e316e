// Stand-in for Minecraft's ClientSuggestionProvider: the source the client's copy of the command tree is typed with.
package net.minecraft.client.multiplayer;

public class ClientSuggestionProvider {
}
