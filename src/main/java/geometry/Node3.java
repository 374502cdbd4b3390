package geometry;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

/**
 * A direction in space of either precision (the vector types of {@code Services} implement it), so that a frame
 * axis or a dot product can take one without caring which.
 */
public interface Node3 {

	/** This direction as a new double-precision vector. */
	default Vector3d toVector3d() {
		if (this instanceof Tuple3d)
			return new Vector3d((Tuple3d) this);
		return new Vector3d((Tuple3f) this);
	}
}
