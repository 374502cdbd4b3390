package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.TexCoord2f;
import org.jogamp.vecmath.Vector4d;

import Services.Matrix3;
import Services.Point3;
import Services.Point32;

/**
 * The mesh of an item as it is exported: vertices and normals in the item's own coordinates, groups of polygons
 * indexing them, and the transform that places the item. Tessellating turns its polygons into triangles (kept
 * apart from the polygons); finishing places vertices and normals with the transform.
 */
public class MeshData {

	/** A triangle made by tessellation: its three corners (placed) and the name of the polygon it belongs to. */
	public static final class Triangle {
		public final Point32[] corners;
		public final String name;

		Triangle(Point32[] corners, String name) {
			this.corners = corners;
			this.name = name;
		}
	}

	final String name;
	public Point32[] vertices;
	public Point3[] normals;
	public TexCoord2f[] texCoords;
	public List<MeshGroup> groups;
	final List<Triangle> triangles = new ArrayList<>();
	private Matrix3 transform;
	private boolean finished;

	/** An empty mesh with the given name (null for none). */
	public MeshData(String name) {
		this.name = name;
	}

	/** Sets the transform that places the item. */
	public void setTransform(Matrix3 transform) {
		this.transform = transform;
	}

	/**
	 * Turns {@code polygon} into a fan of triangles from its first corner, each corner moved {@code offset} along
	 * its normal; triangles wholly on the back of one of {@code planes} (a, b, c, d: kept where ax + by + cz + d is
	 * not below 0) are cut away. The triangles are named after the owner, the polygon and their number.
	 *
	 * @return the number of the next polygon ({@code polygonIndex} + 1)
	 */
	public int tessellate(MeshPolygon polygon, Document3 document, String ownerKey, String polygonName, int polygonIndex,
			List<?> planes, boolean tessellate, double multiplier, double offset, int resolution, boolean inside,
			Matrix3 extraTransform) {
		int count = polygon.vertices.size();
		if (!tessellate || count < 3) {
			return polygonIndex + 1;
		}
		String prefix = (ownerKey != null ? ownerKey + "/" : "") + polygonName;
		for (int i = 1; i + 1 < count; i++) {
			Point32[] corners = { corner(polygon, 0, offset), corner(polygon, i, offset), corner(polygon, i + 1, offset) };
			if (!isCut(corners, planes)) {
				triangles.add(new Triangle(corners, prefix + "#" + polygonIndex + "." + (i - 1)));
			}
		}
		return polygonIndex + 1;
	}

	private Point32 corner(MeshPolygon polygon, int i, double offset) {
		Point32 p = new Point32(vertices[polygon.vertices.get(i)]);
		if (offset != 0.0 && i < polygon.normals.size()) {
			Point3 n = normals[polygon.normals.get(i)];
			p.x += offset * n.x;
			p.y += offset * n.y;
			p.z += offset * n.z;
		}
		return p;
	}

	private static boolean isCut(Point32[] corners, List<?> planes) {
		if (planes == null) {
			return false;
		}
		for (Object plane : planes) {
			if (!(plane instanceof Vector4d)) {
				continue;
			}
			Vector4d q = (Vector4d) plane;
			boolean allBehind = true;
			for (Point32 c : corners) {
				allBehind &= q.x * c.x + q.y * c.y + q.z * c.z + q.w < 0.0;
			}
			if (allBehind) {
				return true;
			}
		}
		return false;
	}

	/** Places the vertices, normals and triangles with the transform (once; later calls do nothing more). */
	public void finish() {
		if (finished) {
			return;
		}
		finished = true;
		if (transform == null) {
			return;
		}
		for (Point32 v : vertices) {
			transform.transform(v);
		}
		for (Point3 n : normals) {
			transform.transform(n);
			n.normalize();
		}
		for (Triangle t : triangles) {
			for (Point32 c : t.corners) {
				transform.transform(c);
			}
		}
	}
}
