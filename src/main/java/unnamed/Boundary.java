package unnamed;

import java.util.List;

import Services.Point2;
import geometry.Offset2;
import geometry.Vector2;

/**
 * The outline of a flat region given by its points: their centre and their two principal axes (the major one
 * along the direction they spread most), each as the segment across the region through the centre.
 */
public class Boundary {

	private final Vector2 center;
	private final Point2 majorStart;
	private final Point2 majorEnd;
	private final Point2 minorStart;
	private final Point2 minorEnd;

	/** The outline of {@code points} (at least one). */
	public Boundary(List<Offset2> points) {
		if (points == null || points.isEmpty()) {
			throw new IllegalArgumentException("a boundary needs points");
		}
		double cx = 0;
		double cy = 0;
		for (Offset2 p : points) {
			cx += p.getX();
			cy += p.getY();
		}
		cx /= points.size();
		cy /= points.size();
		double sxx = 0;
		double sxy = 0;
		double syy = 0;
		for (Offset2 p : points) {
			double dx = p.getX() - cx;
			double dy = p.getY() - cy;
			sxx += dx * dx;
			sxy += dx * dy;
			syy += dy * dy;
		}
		double angle = 0.5 * Math.atan2(2 * sxy, sxx - syy);
		double ux = Math.cos(angle);
		double uy = Math.sin(angle);
		double minU = 0;
		double maxU = 0;
		double minV = 0;
		double maxV = 0;
		for (Offset2 p : points) {
			double dx = p.getX() - cx;
			double dy = p.getY() - cy;
			double along = dx * ux + dy * uy;
			double across = -dx * uy + dy * ux;
			minU = Math.min(minU, along);
			maxU = Math.max(maxU, along);
			minV = Math.min(minV, across);
			maxV = Math.max(maxV, across);
		}
		this.center = new Vector2(cx, cy);
		this.majorStart = new Point2(cx + minU * ux, cy + minU * uy);
		this.majorEnd = new Point2(cx + maxU * ux, cy + maxU * uy);
		this.minorStart = new Point2(cx - minV * uy, cy + minV * ux);
		this.minorEnd = new Point2(cx - maxV * uy, cy + maxV * ux);
	}

	/** The centre of the points. */
	public Vector2 getCenter() {
		return new Vector2(this.center.x, this.center.y);
	}

	/** The ends of the major axis. */
	public Point2 getMajorStart() {
		return new Point2(this.majorStart.x, this.majorStart.y);
	}

	public Point2 getMajorEnd() {
		return new Point2(this.majorEnd.x, this.majorEnd.y);
	}

	/** The ends of the minor axis. */
	public Point2 getMinorStart() {
		return new Point2(this.minorStart.x, this.minorStart.y);
	}

	public Point2 getMinorEnd() {
		return new Point2(this.minorEnd.x, this.minorEnd.y);
	}
}
