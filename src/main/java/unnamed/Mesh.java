package unnamed;

import Services.Matrix3;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Point3d;

/**
 * A triangle mesh: vertices and triangles as index triples.
 */
public class Mesh {
	private final List<Point3d> vertices = new ArrayList<>();
	private final List<int[]> triangles = new ArrayList<>();

	/** Adds a vertex and returns its index. */
	public int addVertex(double x, double y, double z) {
		vertices.add(new Point3d(x, y, z));
		return vertices.size() - 1;
	}

	/** Adds a triangle of three vertex indices. */
	public void addTriangle(int a, int b, int c) {
		triangles.add(new int[] { a, b, c });
	}

	/** Moves every vertex by the transform. */
	public void transform(Matrix3 m) {
		if (m == null) return;
		for (Point3d p : vertices) m.transform(p);
	}
}
