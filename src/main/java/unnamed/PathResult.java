package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.util.Pair;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Tuple3d;

import Services.Point32;
import Services.Vector3;
import geometry.GeoPoint;

/**
 * The fit of one straight pipe to the points sampled around a candidate axis. The points within the window
 * across the axis are cut into slices along it; a circle is fitted in each slice; the centres of the circles
 * whose radius is acceptable give the axis (a line through them, or the candidate axis moved onto them when the
 * direction is fixed) and their median radius gives the radius. The points near the surface of that cylinder
 * support the fit, and the segment of the axis they span is the pipe.
 */
public class PathResult {

	/** The least number of points a slice needs for its circle. */
	private static final int MIN_SLICE_POINTS = 5;
	private static final int IMAGE_SIZE = 400;
	/** The share of the supporting points left out at each end of the pipe (stray points). */
	private static final double END_TRIM = 0.005;

	private final Matrix frame;
	private final String name;
	private final double windowWidth;
	private final double windowHeight;
	private final double stepSize;
	private final double extent;
	private final List<Sample> samples;
	private boolean fixedDirection;
	private double lowerTolerance;
	private double upperTolerance;
	private double threshold;
	private Point32 target;
	private final String[] debugImages = new String[2];
	private final String[] debugPlots = new String[2];
	private Pair<Point32[], Double> bestSegment;
	private List<Sample> support;

	/**
	 * @param frame        the candidate axis: the frame's Z axis through its origin
	 * @param name         the name of the fit (in the log and debug output)
	 * @param windowWidth  the width (local X) of the window across the axis
	 * @param windowHeight the height (local Y) of the window across the axis
	 * @param stepSize     the sampling step of the points
	 * @param extent       the depth of a slice along the axis
	 * @param samples      the points, in the frame's coordinates system (not yet local)
	 */
	public PathResult(Matrix frame, String name, double windowWidth, double windowHeight, double stepSize, double extent,
			List<Sample> samples) {
		this.frame = new Matrix(frame);
		this.name = name;
		this.windowWidth = windowWidth;
		this.windowHeight = windowHeight;
		this.stepSize = stepSize;
		this.extent = extent;
		this.samples = samples;
		this.threshold = stepSize;
	}

	/** Whether the axis keeps the candidate's direction (only its position is fitted). */
	public void setFixedDirection(boolean fixedDirection) {
		this.fixedDirection = fixedDirection;
	}

	/**
	 * Sets what the fit accepts.
	 *
	 * @param width          the radius expected (not positive: not known; it is then not written to the log)
	 * @param lowerTolerance the least radius a slice circle may have
	 * @param upperTolerance the greatest radius a slice circle may have
	 * @param outputPath     the folder of the debug output (null for none; only logged here)
	 * @param threshold      the greatest distance from the cylinder surface of a supporting point
	 * @param target         a point the pipe's surface must pass near, or null
	 */
	public void configure(double width, double lowerTolerance, double upperTolerance, Path outputPath, double threshold,
			GeoPoint target) {
		this.lowerTolerance = lowerTolerance;
		this.upperTolerance = upperTolerance;
		this.threshold = threshold;
		setTarget(target);
		Log.logger.debug("fit {}: radius {} in [{}, {}], surface within {}, output {}", this.name, width > 0 ? width : "?",
				lowerTolerance, upperTolerance, threshold, outputPath);
	}

	/** A point the pipe's surface must pass near, or null for none. */
	public void setTarget(GeoPoint target) {
		this.target = target != null ? new Point32(target.toPoint3d()) : null;
	}

	/** Where debug image {@code index} is written: 0 the section across the axis, 1 the view along it. */
	public void setDebugImage(String path, int index) {
		this.debugImages[index] = path;
	}

	/** Where debug chart {@code index} is written: 0 the points per slice, 1 the supporting points per slice. */
	public void setDebugPlot(String path, int index) {
		this.debugPlots[index] = path;
	}

	/** The pipe found: its two ends on the axis and its radius; null before {@link #solve()} or when none fits. */
	public Pair<Point32[], Double> getBestSegment() {
		return this.bestSegment;
	}

	/** The points that support the pipe found; null before {@link #solve()} or when none fits. */
	public List<Sample> getSupport() {
		return this.support;
	}

	/** Fits the pipe (see the class comment). */
	public void solve() {
		this.bestSegment = null;
		this.support = null;
		if (this.samples == null || this.samples.isEmpty() || !(this.extent > 0)) {
			return;
		}
		Matrix4d toLocal = new Matrix4d(this.frame);
		toLocal.invert();
		List<Point32> local = new ArrayList<>();
		double minZ = Double.POSITIVE_INFINITY;
		double maxZ = Double.NEGATIVE_INFINITY;
		for (Sample sample : this.samples) {
			Point32 p = sample.getPoint();
			toLocal.transform(p);
			local.add(p);
			if (Math.abs(p.x) <= this.windowWidth / 2 && Math.abs(p.y) <= this.windowHeight / 2) {
				minZ = Math.min(minZ, p.z);
				maxZ = Math.max(maxZ, p.z);
			}
		}
		if (minZ > maxZ) {
			return;
		}
		int sliceCount = Math.max(1, (int) Math.ceil((maxZ - minZ) / this.extent));
		List<List<Point32>> slices = new ArrayList<>();
		for (int i = 0; i < sliceCount; i++) {
			slices.add(new ArrayList<>());
		}
		for (Point32 p : local) {
			if (Math.abs(p.x) <= this.windowWidth / 2 && Math.abs(p.y) <= this.windowHeight / 2) {
				slices.get(Math.min(sliceCount - 1, (int) ((p.z - minZ) / this.extent))).add(p);
			}
		}
		List<Point32> centres = new ArrayList<>();
		List<Double> radii = new ArrayList<>();
		for (int i = 0; i < sliceCount; i++) {
			double[] circle = fitCircle(slices.get(i));
			if (circle != null && circle[2] >= this.lowerTolerance && circle[2] <= this.upperTolerance) {
				centres.add(new Point32(circle[0], circle[1], minZ + (i + 0.5) * this.extent));
				radii.add(circle[2]);
			}
		}
		if (centres.isEmpty() || (centres.size() < 2 && !this.fixedDirection)) {
			writeDebug(local, slices, null, 0, null);
			return;
		}
		// the axis in local coordinates: a point on it and its direction
		Point32 axisPoint = new Point32();
		for (Point32 c : centres) {
			axisPoint.add(c);
		}
		axisPoint.scale(1.0 / centres.size());
		Vector3 axis = new Vector3(0, 0, 1);
		if (!this.fixedDirection) {
			Matrix line = PathMerger.fitLine(centres);
			if (line != null) {
				axis = line.getDirection();
				axisPoint = line.getOrigin();
				if (axis.z < 0) {
					axis.negate();
				}
			}
		}
		Double[] sorted = radii.toArray(new Double[0]);
		Arrays.sort(sorted);
		double radius = sorted[sorted.length / 2];
		List<Sample> supporting = new ArrayList<>();
		List<Double> positions = new ArrayList<>();
		for (int i = 0; i < local.size(); i++) {
			Point32 p = local.get(i);
			double t = along(p, axisPoint, axis);
			if (Math.abs(distanceToAxis(p, axisPoint, axis, t) - radius) <= this.threshold) {
				supporting.add(this.samples.get(i));
				positions.add(t);
			}
		}
		// the span of the supporting points along the axis, less the stray ones at its ends
		positions.sort(null);
		int trim = (int) (positions.size() * END_TRIM);
		double minT = positions.isEmpty() ? 0 : positions.get(trim);
		double maxT = positions.isEmpty() ? 0 : positions.get(positions.size() - 1 - trim);
		if (supporting.isEmpty() || !(maxT > minT)) {
			writeDebug(local, slices, null, 0, null);
			return;
		}
		if (this.target != null) {
			Point32 t = new Point32(this.target);
			toLocal.transform(t);
			double offset = Math.abs(distanceToAxis(t, axisPoint, axis, along(t, axisPoint, axis)) - radius);
			if (offset > Math.max(this.threshold, 0.25 * radius)) {
				Log.logger.debug("fit {}: surface {} from the target", this.name, offset);
				writeDebug(local, slices, null, 0, null);
				return;
			}
		}
		Point32 start = pointAlong(axisPoint, axis, minT);
		Point32 end = pointAlong(axisPoint, axis, maxT);
		writeDebug(local, slices, axisPoint, radius, supporting);
		this.frame.transform(start);
		this.frame.transform(end);
		this.bestSegment = new Pair<>(new Point32[] { start, end }, radius);
		this.support = supporting;
	}

	private static double along(Point32 p, Point32 axisPoint, Vector3 axis) {
		return (p.x - axisPoint.x) * axis.x + (p.y - axisPoint.y) * axis.y + (p.z - axisPoint.z) * axis.z;
	}

	private static double distanceToAxis(Point32 p, Point32 axisPoint, Vector3 axis, double t) {
		return p.distance(pointAlong(axisPoint, axis, t));
	}

	private static Point32 pointAlong(Point32 axisPoint, Vector3 axis, double t) {
		return new Point32(axisPoint.x + t * axis.x, axisPoint.y + t * axis.y, axisPoint.z + t * axis.z);
	}

	/**
	 * The circle (centre x, centre y, radius) through the points' X and Y by least squares, fitted again on the
	 * points within {@link #threshold} of the first circle; null for too few points.
	 */
	private double[] fitCircle(List<Point32> points) {
		double[] circle = kasa(points);
		if (circle == null) {
			return null;
		}
		List<Point32> near = new ArrayList<>();
		for (Point32 p : points) {
			if (Math.abs(Math.hypot(p.x - circle[0], p.y - circle[1]) - circle[2]) <= Math.max(this.threshold, this.stepSize)) {
				near.add(p);
			}
		}
		double[] refined = kasa(near);
		return refined != null ? refined : circle;
	}

	private static double[] kasa(List<Point32> points) {
		if (points.size() < MIN_SLICE_POINTS) {
			return null;
		}
		double[][] m = new double[3][3];
		double[] r = new double[3];
		for (Point32 p : points) {
			double[] row = { p.x, p.y, 1 };
			double rhs = -(p.x * p.x + p.y * p.y);
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					m[i][j] += row[i] * row[j];
				}
				r[i] += row[i] * rhs;
			}
		}
		Matrix4d a = new Matrix4d(m[0][0], m[0][1], m[0][2], 0, m[1][0], m[1][1], m[1][2], 0, m[2][0], m[2][1], m[2][2], 0, 0, 0, 0, 1);
		if (Math.abs(a.determinant()) < 1e-18) {
			return null;
		}
		a.invert();
		double ca = a.m00 * r[0] + a.m01 * r[1] + a.m02 * r[2];
		double cb = a.m10 * r[0] + a.m11 * r[1] + a.m12 * r[2];
		double cc = a.m20 * r[0] + a.m21 * r[1] + a.m22 * r[2];
		double cx = -ca / 2;
		double cy = -cb / 2;
		double squared = cx * cx + cy * cy - cc;
		return squared > 0 ? new double[] { cx, cy, Math.sqrt(squared) } : null;
	}

	/** Writes the debug images and charts that were asked for (see {@link #setDebugImage}, {@link #setDebugPlot}). */
	private void writeDebug(List<Point32> local, List<List<Point32>> slices, Tuple3d axisPoint, double radius, List<Sample> supporting) {
		double scale = IMAGE_SIZE / Math.max(this.windowWidth, this.windowHeight);
		for (int index = 0; index < 2; index++) {
			if (this.debugImages[index] == null) {
				continue;
			}
			BufferedImage image = new BufferedImage(IMAGE_SIZE, IMAGE_SIZE, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(Color.WHITE);
			for (Point32 p : local) {
				double u = index == 0 ? p.x : p.z - local.get(0).z;
				double v = p.y;
				g.fillRect((int) (IMAGE_SIZE / 2 + u * scale), (int) (IMAGE_SIZE / 2 - v * scale), 1, 1);
			}
			if (axisPoint != null && index == 0) {
				g.setColor(Color.GREEN);
				int d = (int) (2 * radius * scale);
				g.drawOval((int) (IMAGE_SIZE / 2 + (axisPoint.x - radius) * scale), (int) (IMAGE_SIZE / 2 - (axisPoint.y + radius) * scale),
						d, d);
			}
			g.dispose();
			ImageFormat format = ImageFormat.fromName(this.debugImages[index]);
			ImageIoUtil.write(image, this.debugImages[index], format != ImageFormat.UNKNOWN ? format : ImageFormat.PNG);
		}
		int[] counts = new int[slices.size()];
		for (int i = 0; i < slices.size(); i++) {
			counts[i] = slices.get(i).size();
		}
		writeChart(0, counts);
		if (supporting != null && this.debugPlots[1] != null) {
			int[] supportCounts = new int[slices.size()];
			double minZ = Double.POSITIVE_INFINITY;
			for (List<Point32> slice : slices) {
				for (Point32 p : slice) {
					minZ = Math.min(minZ, p.z);
				}
			}
			Matrix4d toLocal = new Matrix4d(this.frame);
			toLocal.invert();
			for (Sample s : supporting) {
				Point32 p = s.getPoint();
				toLocal.transform(p);
				int i = (int) ((p.z - minZ) / this.extent);
				if (i >= 0 && i < supportCounts.length) {
					supportCounts[i]++;
				}
			}
			writeChart(1, supportCounts);
		}
	}

	private void writeChart(int index, int[] counts) {
		if (this.debugPlots[index] == null || counts.length == 0) {
			return;
		}
		ImageStats chart = new ImageStats(counts.length, 1.0, 0.0);
		int max = 0;
		for (int i = 0; i < counts.length; i++) {
			for (int k = 0; k < counts[i]; k++) {
				chart.add(i + 0.5);
			}
			max = Math.max(max, counts[i]);
		}
		chart.saveChart(counts.length, Math.max(max, 1), this.debugPlots[index], new ArrayList<>());
	}
}
