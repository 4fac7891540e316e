package lgf.mods.ss1.client;

/**
 * Marquage des entités appartenant aux cubes déformés, et de leur état de
 * clignotement.
 */
public interface CubeDeformedTagged {
    String TEAM = "ss1_cube_deformed";

    void lgfSs1$setCubeDeformed(boolean deformed);

    boolean lgfSs1$cubeDeformed();

    void lgfSs1$setCubeFlickeredOff(boolean flickeredOff);

    boolean lgfSs1$cubeFlickeredOff();
}
