package lgf.mods.ss1.client;

/** Le drapeau « flèche du Cube » porté par une flèche. */
public interface CubeArrowTagged {

  void lgfSs1$setCubeArrow(boolean cube);

  boolean lgfSs1$cubeArrow();
}
