package unnamed;

import Services.Matrix4;

import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;

/**
 * Builds Java3D scene nodes.
 */
public final class NodeFactory {
	private NodeFactory() {
	}

	/** A transform group holding {@code transform}; {@code writable} lets it be changed while live. */
	public static TransformGroup createTransformGroup(Matrix4 transform, boolean writable) {
		TransformGroup group = transform != null ? new TransformGroup(new Transform3D(transform)) : new TransformGroup();
		if (writable) {
			group.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			group.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		}
		return group;
	}
}
