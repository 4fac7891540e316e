// Stand-in for Minecraft's CameraType: first person, third person behind, third person in front; F5 cycles them.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON(true),
    THIRD_PERSON_BACK(false),
    THIRD_PERSON_FRONT(false);

    private static final CameraType[] VALUES = values();
    private final boolean firstPerson;

    CameraType(boolean firstPerson) {
        this.firstPerson = firstPerson;
    }

    public boolean isFirstPerson() {
        return firstPerson;
    }

    public CameraType cycle() {
        return VALUES[(ordinal() + 1) % VALUES.length];
    }
}
