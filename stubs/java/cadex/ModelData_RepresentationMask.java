/*
 * Stand-in for the CAD data exchange SDK's choice among a part's meshes; the SDK is not served by any registry.
 */
package cadex;

public enum ModelData_RepresentationMask {
	/** Any mesh. */
	ModelData_RM_Any
}
