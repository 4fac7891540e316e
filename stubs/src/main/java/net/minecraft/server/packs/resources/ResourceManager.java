// Stand-in for Minecraft's ResourceManager: a resource by id (assets/<namespace>/<path>) from the packs in force.
package net.minecraft.server.packs.resources;

import java.util.Optional;

import net.minecraft.resources.Identifier;

public interface ResourceManager {
    Optional<Resource> getResource(Identifier id);
}
