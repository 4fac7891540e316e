// Stand-in for Minecraft's User: the account the client plays as; here only its profile id is kept.
package net.minecraft.client;

import java.util.UUID;

public class User {
    private final UUID profileId;

    public User(String name, UUID profileId) {
        this.profileId = profileId;
    }

    public UUID getProfileId() {
        return profileId;
    }
}
