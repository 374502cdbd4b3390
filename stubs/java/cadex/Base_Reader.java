/*
 * Stand-in for the base of the CAD data exchange SDK's file readers; the SDK is not served by any registry. The
 * SDK reads only under an activated licence, which the stand-in's LicenseManager never grants: a reader reads no
 * file and fills no model.
 */
package cadex;

public abstract class Base_Reader {

	/** Reads the file {@code fileName}: refused without an activated licence. */
	public boolean ReadFile(String fileName) {
		return false;
	}

	/** Fills {@code model} with what was read: nothing was read, so it fails. */
	public boolean Transfer(ModelData_Model model) {
		return false;
	}
}
