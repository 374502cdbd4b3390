package unnamed;

import cadex.ModelData_BRepRepresentation;
import cadex.ModelData_PolyRepresentation;
import cadex.ModelData_Representation;

/**
 * The kinds of elements of a CAD model's tree, as a walk over it meets them.
 */
public enum ElementType {
	ASSEMBLY,
	INSTANCE,
	PART,
	/** A part's mesh. */
	POLYREP,
	/** A part's boundary representation. */
	BREP;

	/** The kind of the representation {@code rep}: a mesh or a boundary representation. */
	public static ElementType of(ModelData_Representation rep) {
		if (rep instanceof ModelData_PolyRepresentation)
			return POLYREP;
		if (rep instanceof ModelData_BRepRepresentation)
			return BREP;
		throw new IllegalArgumentException(rep.getClass().getName());
	}
}
