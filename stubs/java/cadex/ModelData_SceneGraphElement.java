/*
 * Stand-in for the CAD data exchange SDK's element of a model's tree; the SDK is not served by any registry. The
 * stand-in's readers fill no model, so no element is made: it names what the program asks of one.
 */
package cadex;

public abstract class ModelData_SceneGraphElement {

	public abstract String Name();

	/** The element's properties, or null when it has none. */
	public abstract ModelData_PropertyTable Properties();

	/** The element's look, or null when it has none of its own. */
	public abstract ModelData_Appearance Appearance();

	/** The id of the element's type (see the types' {@code GetTypeId}). */
	public abstract int TypeId();
}
