/*
 * Stand-in for the CAD data exchange SDK's instance, an element that places another one with a transformation; the
 * SDK is not served by any registry. No model is filled, so none is made.
 */
package cadex;

public abstract class ModelData_Instance extends ModelData_SceneGraphElement {

	public static int GetTypeId() {
		return 2;
	}

	@Override
	public int TypeId() {
		return GetTypeId();
	}

	/** Whether the instance is placed by a transformation (else it stays where it is). */
	public abstract boolean HasTransformation();

	public abstract ModelData_Transformation Transformation();
}
