package unnamed;

/**
 * Builds meshes of simple solids.
 */
public final class MeshFactory {
	private MeshFactory() {
	}

	/**
	 * A UV sphere of the given radius around the origin; {@code quality} sets the detail: 4 * quality rings of
	 * 8 * quality segments (at least 2 and 3).
	 */
	public static Mesh sphere(int quality, float radius) {
		int rings = Math.max(2, 4 * quality);
		int segments = Math.max(3, 8 * quality);
		Mesh mesh = new Mesh();
		int top = mesh.addVertex(0, 0, radius);
		int[][] ids = new int[rings - 1][segments];
		for (int i = 1; i < rings; i++) {
			double phi = Math.PI * i / rings;
			for (int j = 0; j < segments; j++) {
				double theta = 2 * Math.PI * j / segments;
				ids[i - 1][j] = mesh.addVertex(radius * Math.sin(phi) * Math.cos(theta), radius * Math.sin(phi) * Math.sin(theta),
						radius * Math.cos(phi));
			}
		}
		int bottom = mesh.addVertex(0, 0, -radius);
		for (int j = 0; j < segments; j++) {
			int k = (j + 1) % segments;
			mesh.addTriangle(top, ids[0][j], ids[0][k]);
			for (int i = 0; i < rings - 2; i++) {
				mesh.addTriangle(ids[i][j], ids[i + 1][j], ids[i + 1][k]);
				mesh.addTriangle(ids[i][j], ids[i + 1][k], ids[i][k]);
			}
			mesh.addTriangle(bottom, ids[rings - 2][k], ids[rings - 2][j]);
		}
		return mesh;
	}
}
