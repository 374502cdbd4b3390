/*
 * Stand-in for the CAD data exchange SDK's boundary representation of a part; the SDK is not served by any
 * registry.
 */
package cadex;

public class ModelData_BRepRepresentation extends ModelData_Representation {

	public ModelData_BRepRepresentation(String name) {
		super(name);
	}
}
