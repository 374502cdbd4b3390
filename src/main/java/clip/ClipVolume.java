package clip;

import unnamed.Cuboid;
import unnamed.GeometryData;

/**
 * A volume that point searches are kept to: the extents of a cuboid, as they are when the volume is made.
 */
public class ClipVolume {

	private final GeometryData extents;

	/** The volume of the extents of {@code hull}. */
	public ClipVolume(Cuboid hull) {
		this.extents = hull.getGeometry();
	}

	/** Whether the point (x, y, z) lies in the volume. */
	public boolean contains(double x, double y, double z) {
		return this.extents.contains(x, y, z);
	}

	/** The extents of the volume. */
	public GeometryData getExtents() {
		return this.extents;
	}
}
