/*
 * Stand-in for the CAD data exchange SDK's assembly, an element that groups instances; the SDK is not served by any
 * registry.
 */
package cadex;

public class ModelData_Assembly extends ModelData_SceneGraphElement {

	public ModelData_Assembly(String name, ModelData_PropertyTable properties, ModelData_Appearance appearance) {
		super(name, properties, appearance);
	}

	public static int GetTypeId() {
		return 1;
	}

	@Override
	public int TypeId() {
		return GetTypeId();
	}
}
