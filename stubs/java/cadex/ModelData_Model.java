/*
 * Stand-in for the CAD data exchange SDK's model, the tree of parts that a reader fills; the SDK is not served by
 * any registry. It starts empty.
 */
package cadex;

public class ModelData_Model {

	/** Visits the elements of a model's tree: assemblies and instances on the way down and up, parts as leaves. */
	public abstract static class VoidElementVisitor {
	}

	/** Writes the model to {@code path} as the program's model stream: refused, the stand-in model holds no geometry. */
	public boolean Save(String path) {
		return false;
	}
}
