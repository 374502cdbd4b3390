/*
 * Stand-in for the base of the CAD data exchange SDK's readers; the SDK is not served by any registry. There is no
 * CAD kernel behind it: it reads no model file, so no model is ever filled from one.
 */
package cadex;

public abstract class Base_Reader {

	/** Reads the model file at {@code path}: refused, there is no kernel to read it. */
	public boolean ReadFile(String path) {
		return false;
	}

	/** Hands the model read over to {@code model}: refused, nothing was read. */
	public boolean Transfer(ModelData_Model model) {
		return false;
	}
}
