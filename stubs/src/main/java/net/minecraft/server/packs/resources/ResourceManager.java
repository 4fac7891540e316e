// Stand-in for Minecraft's ResourceManager: a resource by id (assets/<namespace>/<path>) from the packs in force, every
// copy of it, and the namespaces the packs and the class path hold.
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.Identifier;

public interface ResourceManager {
    Optional<Resource> getResource(Identifier id);

    Set<String> getNamespaces();

    List<Resource> getResourceStack(Identifier id);
}
