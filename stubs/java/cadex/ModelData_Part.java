/*
 * Stand-in for the CAD data exchange SDK's part, a leaf of a model's tree with its shape as a mesh and/or a
 * boundary representation; the SDK is not served by any registry.
 */
package cadex;

public class ModelData_Part extends ModelData_SceneGraphElement {

	private final ModelData_PolyRepresentation poly;
	private final ModelData_BRepRepresentation brep;

	/** A part with its mesh ({@code poly}) and boundary representation ({@code brep}); null for one it lacks. */
	public ModelData_Part(String name, ModelData_PropertyTable properties, ModelData_Appearance appearance,
			ModelData_PolyRepresentation poly, ModelData_BRepRepresentation brep) {
		super(name, properties, appearance);
		this.poly = poly;
		this.brep = brep;
	}

	public static int GetTypeId() {
		return 3;
	}

	@Override
	public int TypeId() {
		return GetTypeId();
	}

	/** The mesh of the part, or null when it has none (the stand-in keeps one mesh, whatever the mask). */
	public ModelData_PolyRepresentation PolyRepresentation(ModelData_RepresentationMask mask) {
		return poly;
	}

	/** The boundary representation of the part, or null when it has none. */
	public ModelData_BRepRepresentation BRepRepresentation() {
		return brep;
	}
}
