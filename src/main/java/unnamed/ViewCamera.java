package unnamed;

import java.awt.geom.Point2D;

import org.jogamp.vecmath.Tuple3d;

import Services.Matrix3;
import Services.Point32;
import Services.Vector3;

/**
 * The camera of a 3-D view: a pinhole camera at an eye point, looking along a direction with an up direction and
 * a field of view, onto an image of a size in pixels (x to the right, y downwards). It works in world
 * coordinates.
 */
public class ViewCamera {

	private final Point32 eye;
	private final Vector3 forward;
	private final Vector3 right;
	private final Vector3 up;
	private final double focalPx;
	private final int width;
	private final int height;

	/**
	 * @param eye        where the camera is
	 * @param forward    where it looks
	 * @param up         its up direction (made square to {@code forward})
	 * @param fovRadians its horizontal field of view
	 * @param width      the width of the image, in pixels
	 * @param height     the height of the image, in pixels
	 */
	public ViewCamera(Point32 eye, Vector3 forward, Vector3 up, double fovRadians, int width, int height) {
		this.eye = new Point32(eye);
		this.forward = new Vector3(forward);
		this.forward.normalize();
		this.right = new Vector3();
		this.right.cross(this.forward, up);
		this.right.normalize();
		this.up = new Vector3();
		this.up.cross(this.right, this.forward);
		this.focalPx = 0.5 * width / Math.tan(0.5 * fovRadians);
		this.width = width;
		this.height = height;
	}

	/** Where the camera is, as a new point. */
	public Point32 getEye() {
		return new Point32(eye);
	}

	/** Where the camera is: copied into {@code out}, or into a new point when it is null. */
	public Point32 getPosition(Point32 out) {
		if (out == null)
			return getEye();
		out.set(eye);
		return out;
	}

	/** The pixel the world point {@code p} is seen at, or null when it is not in front of the camera. */
	public Point2D project(Tuple3d p) {
		Vector3 d = new Vector3(p.x - eye.x, p.y - eye.y, p.z - eye.z);
		double depth = d.dot(forward);
		if (depth <= 1e-9) {
			return null;
		}
		return new Point2D.Double(0.5 * width + focalPx * d.dot(right) / depth, 0.5 * height - focalPx * d.dot(up) / depth);
	}

	/** The unit direction (world coordinates) from the eye through pixel (x, y). */
	public Vector3 unproject(double x, double y) {
		Vector3 d = new Vector3(forward);
		Vector3 r = new Vector3(right);
		r.scale((x - 0.5 * width) / focalPx);
		Vector3 u = new Vector3(up);
		u.scale((0.5 * height - y) / focalPx);
		d.add(r);
		d.add(u);
		d.normalize();
		return d;
	}

	/**
	 * The rays through the pixels (x0, y0), where a drag started, and (x1, y1), where the pointer is now, in the
	 * coordinates of {@code document} (world coordinates without one): their origins and unit directions are put
	 * into the given objects.
	 */
	public void computeRay(int x0, int y0, int x1, int y1, Document3 document, Point32 origin0, Point32 origin1, Vector3 direction0,
			Vector3 direction1) {
		Matrix3 toLocal = document != null ? document.getTransform(true) : null;
		Point32 from = getEye();
		Vector3 d0 = unproject(x0, y0);
		Vector3 d1 = unproject(x1, y1);
		if (toLocal != null) {
			toLocal.transform(from);
			toLocal.transform(d0);
			toLocal.transform(d1);
			d0.normalize();
			d1.normalize();
		}
		origin0.set(from);
		origin1.set(from);
		direction0.set(d0);
		direction1.set(d1);
	}
}
