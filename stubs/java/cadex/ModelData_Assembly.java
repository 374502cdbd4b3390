/*
 * Stand-in for the CAD data exchange SDK's assembly, an element that groups instances; the SDK is not served by any
 * registry. No model is filled, so none is made.
 */
package cadex;

public abstract class ModelData_Assembly extends ModelData_SceneGraphElement {

	public static int GetTypeId() {
		return 1;
	}

	@Override
	public int TypeId() {
		return GetTypeId();
	}
}
