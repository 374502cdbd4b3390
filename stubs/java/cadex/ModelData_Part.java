/*
 * Stand-in for the CAD data exchange SDK's part, a leaf of a model's tree with its shape as a mesh and/or a
 * boundary representation; the SDK is not served by any registry. No model is filled, so none is made.
 */
package cadex;

public abstract class ModelData_Part extends ModelData_SceneGraphElement {

	public static int GetTypeId() {
		return 3;
	}

	@Override
	public int TypeId() {
		return GetTypeId();
	}

	/** The mesh of the part chosen by {@code mask}, or null when it has none. */
	public abstract ModelData_PolyRepresentation PolyRepresentation(ModelData_RepresentationMask mask);

	/** The boundary representation of the part, or null when it has none. */
	public abstract ModelData_BRepRepresentation BRepRepresentation();
}
