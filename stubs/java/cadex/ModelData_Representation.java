/*
 * Stand-in for the CAD data exchange SDK's shape of a part; the SDK is not served by any registry.
 */
package cadex;

public abstract class ModelData_Representation {

	private final String name;

	protected ModelData_Representation(String name) {
		this.name = name;
	}

	public String Name() {
		return name;
	}
}
