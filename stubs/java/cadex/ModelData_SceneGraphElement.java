/*
 * Stand-in for the CAD data exchange SDK's element of a model's tree; the SDK is not served by any registry. An
 * element keeps the name, properties and appearance it is made with.
 */
package cadex;

public abstract class ModelData_SceneGraphElement {

	private final String name;
	private final ModelData_PropertyTable properties;
	private final ModelData_Appearance appearance;

	protected ModelData_SceneGraphElement(String name, ModelData_PropertyTable properties,
			ModelData_Appearance appearance) {
		this.name = name;
		this.properties = properties;
		this.appearance = appearance;
	}

	public String Name() {
		return name;
	}

	/** The element's properties, or null when it has none. */
	public ModelData_PropertyTable Properties() {
		return properties;
	}

	/** The element's look, or null when it has none of its own. */
	public ModelData_Appearance Appearance() {
		return appearance;
	}

	/** The id of the element's type (see the types' {@code GetTypeId}). */
	public abstract int TypeId();
}
