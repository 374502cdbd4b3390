/*
 * Stand-in for the CAD data exchange SDK's mesh of a part; the SDK is not served by any registry.
 */
package cadex;

public class ModelData_PolyRepresentation extends ModelData_Representation {

	public ModelData_PolyRepresentation(String name) {
		super(name);
	}
}
