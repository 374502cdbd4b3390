package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A polygon of a mesh: the indices of its corners into the mesh's vertices, and of their normals into its normals.
 */
public class MeshPolygon {

	final List<Integer> vertices = new ArrayList<>();
	final List<Integer> normals = new ArrayList<>();

	/** Adds the next corner. */
	public void addVertex(int index) {
		vertices.add(index);
	}

	/** Adds the normal of the corner added last. */
	public void addNormal(int index) {
		normals.add(index);
	}
}
