/*
 * Stand-in for the CAD data exchange SDK's model, the tree of parts that a reader fills; the SDK is not served by
 * any registry. It starts empty.
 */
package cadex;

public class ModelData_Model {

	/** Visits the elements of a model's tree: assemblies and instances on the way down and up, parts as leaves. */
	public abstract static class VoidElementVisitor {

		/** Entering {@code assembly}: whether to visit its children. */
		public abstract boolean VisitEnter(ModelData_Assembly assembly);

		public abstract void VisitLeave(ModelData_Assembly assembly);

		/** Entering {@code instance}: whether to visit what it places. */
		public abstract boolean VisitEnter(ModelData_Instance instance);

		public abstract void VisitLeave(ModelData_Instance instance);

		/** Visits the part {@code part}, a leaf of the tree. */
		public abstract void Apply(ModelData_Part part);
	}

	/** Writes the model to {@code path} as the program's model stream: refused, the stand-in model holds no geometry. */
	public boolean Save(String path) {
		return false;
	}
}
