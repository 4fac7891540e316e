package lgf.mods.ss1.client;

/**
 * Ghast render state carrying the ground depth from {@link CubeGhastWalk#groundDepth}.
 */
public interface CubeGhastWalker {
	void lgfSs1$setGroundDepth(float depth);

	float lgfSs1$groundDepth();
}
