package geometry;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * A point in space of either precision (the point types of {@code Services} implement it), so that a distance or a
 * projection can take one without caring which.
 */
public interface GeoPoint {

	/** This point as a new double-precision point. */
	default Point3d toPoint3d() {
		if (this instanceof Tuple3d)
			return new Point3d((Tuple3d) this);
		return new Point3d((Tuple3f) this);
	}
}
