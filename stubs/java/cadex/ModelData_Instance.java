/*
 * Stand-in for the CAD data exchange SDK's instance, an element that places another one with a transformation; the
 * SDK is not served by any registry.
 */
package cadex;

public class ModelData_Instance extends ModelData_SceneGraphElement {

	private final ModelData_Transformation transformation;

	/** An instance placed by {@code transformation}; null for none (it stays where it is). */
	public ModelData_Instance(String name, ModelData_PropertyTable properties, ModelData_Appearance appearance,
			ModelData_Transformation transformation) {
		super(name, properties, appearance);
		this.transformation = transformation;
	}

	public static int GetTypeId() {
		return 2;
	}

	@Override
	public int TypeId() {
		return GetTypeId();
	}

	public boolean HasTransformation() {
		return transformation != null;
	}

	public ModelData_Transformation Transformation() {
		return transformation;
	}
}
