package unnamed;

import Services.Point33;
import Services.Point4;

import java.util.Objects;

/**
 * Two control points of a layer, each as a pixel of the image and the world point it stands for. A point that is
 * not set is null.
 */
public class ControlPoints {

	public Point4 pixel1;
	public Point4 pixel2;
	public Point33 world1;
	public Point33 world2;

	/** No point set. */
	public ControlPoints() {
	}

	/** A copy of {@code other}. */
	public ControlPoints(ControlPoints other) {
		pixel1 = copy(other.pixel1);
		pixel2 = copy(other.pixel2);
		world1 = copy(other.world1);
		world2 = copy(other.world2);
	}

	public void setPixel1(Point4 p) {
		pixel1 = p;
	}

	public void setPixel2(Point4 p) {
		pixel2 = p;
	}

	public void setWorld1(Point33 p) {
		world1 = p;
	}

	public void setWorld2(Point33 p) {
		world2 = p;
	}

	/** Takes each point that {@code other} has set. */
	public void apply(ControlPoints other) {
		if (other.pixel1 != null) {
			pixel1 = copy(other.pixel1);
		}
		if (other.pixel2 != null) {
			pixel2 = copy(other.pixel2);
		}
		if (other.world1 != null) {
			world1 = copy(other.world1);
		}
		if (other.world2 != null) {
			world2 = copy(other.world2);
		}
	}

	/** Unsets every point. */
	public void clear() {
		pixel1 = null;
		pixel2 = null;
		world1 = null;
		world2 = null;
	}

	private static Point4 copy(Point4 p) {
		return p == null ? null : new Point4(p);
	}

	private static Point33 copy(Point33 p) {
		return p == null ? null : new Point33(p);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ControlPoints)) {
			return false;
		}
		ControlPoints c = (ControlPoints) o;
		return Objects.equals(pixel1, c.pixel1) && Objects.equals(pixel2, c.pixel2) && Objects.equals(world1, c.world1)
				&& Objects.equals(world2, c.world2);
	}

	@Override
	public int hashCode() {
		return Objects.hash(pixel1, pixel2, world1, world2);
	}
}
