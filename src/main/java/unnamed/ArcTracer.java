package unnamed;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import Services.Point2;

/**
 * The arc of a pipe found in one slice across it: a circle fitted to the slice's points (their coordinates in
 * the slice plane), and from it the point of the pipe's axis in the slice.
 */
public class ArcTracer {

	/** Slice modes: one least-squares fit on all points, or the circle most points agree with. */
	private static final int MODE_LEAST_SQUARES = 0;
	private static final int TRIALS = 200;

	private final Matrix frame;
	private final double centerX;
	private final double centerY;
	private final double radius;

	private ArcTracer(Matrix frame, double centerX, double centerY, double radius) {
		this.frame = frame;
		this.centerX = centerX;
		this.centerY = centerY;
		this.radius = radius;
	}

	/**
	 * Fits the arc of a slice; null when no acceptable circle is found.
	 *
	 * @param frame        the slice frame: its XY plane is the slice plane, its Z axis the pipe's direction
	 * @param windowWidth  the width of the window (around the centre hint) the circle's centre must lie in
	 * @param windowHeight the height of that window
	 * @param points       the points of the slice, in the slice plane
	 * @param indices      the indices of the points (written to the debug file)
	 * @param tolerance    the greatest distance of a point from the circle for it to agree with it
	 * @param width        the radius expected (not positive: not known)
	 * @param outputPath   the folder of the debug file, or null
	 * @param name         the name of the slice (of its debug file)
	 * @param fixedRadius  whether the radius is held at {@code width} and only the centre is fitted
	 * @param centerHint   where the centre is expected, or null for the frame's origin
	 * @param stepSize     the sampling step: the three points a trial circle is made from are at least this far apart
	 * @param lower        the least radius accepted
	 * @param upper        the greatest radius accepted
	 * @param mode         0: least squares on all points; otherwise the circle most points agree with, refitted on them
	 */
	public static ArcTracer trace(Matrix frame, double windowWidth, double windowHeight, List<SlicePoint> points, List<Integer> indices,
			double tolerance, double width, Path outputPath, String name, boolean fixedRadius, Point2 centerHint, double stepSize,
			double lower, double upper, int mode) {
		if (points == null || points.size() < 3) {
			return null;
		}
		double[] circle;
		List<SlicePoint> agreeing = points;
		if (mode == MODE_LEAST_SQUARES) {
			circle = leastSquares(points);
		} else {
			circle = consensus(points, tolerance, stepSize);
			if (circle != null) {
				agreeing = new ArrayList<>();
				for (SlicePoint p : points) {
					if (Math.abs(Math.hypot(p.x - circle[0], p.y - circle[1]) - circle[2]) <= tolerance) {
						agreeing.add(p);
					}
				}
				double[] refined = leastSquares(agreeing);
				circle = refined != null ? refined : circle;
			}
		}
		if (circle != null && fixedRadius && width > 0) {
			circle = centreWithRadius(agreeing, circle, width);
		}
		if (outputPath != null) {
			writeDebug(outputPath, name, points, indices, circle);
		}
		double hintX = centerHint != null ? centerHint.x : 0;
		double hintY = centerHint != null ? centerHint.y : 0;
		if (circle == null || circle[2] < lower || circle[2] > upper || Math.abs(circle[0] - hintX) > windowWidth / 2
				|| Math.abs(circle[1] - hintY) > windowHeight / 2) {
			return null;
		}
		return new ArcTracer(new Matrix(frame), circle[0], circle[1], circle[2]);
	}

	/**
	 * The point of the axis in the slice, in world coordinates, when the arc's centre lies within its radius of
	 * (x, y) in the slice plane; null otherwise.
	 */
	public Hit findHit(double x, double y) {
		if (Math.hypot(this.centerX - x, this.centerY - y) > this.radius) {
			return null;
		}
		return new Hit(this.frame.toWorld(this.centerX, this.centerY, 0));
	}

	/** The circle (x, y, r) through all points by least squares on the distances squared; null when degenerate. */
	private static double[] leastSquares(List<SlicePoint> points) {
		if (points.size() < 3) {
			return null;
		}
		double sx = 0, sy = 0, sxx = 0, syy = 0, sxy = 0, sxz = 0, syz = 0, sz = 0;
		int n = points.size();
		for (SlicePoint p : points) {
			double z = p.x * p.x + p.y * p.y;
			sx += p.x;
			sy += p.y;
			sxx += p.x * p.x;
			syy += p.y * p.y;
			sxy += p.x * p.y;
			sxz += p.x * z;
			syz += p.y * z;
			sz += z;
		}
		// normal equations of x^2 + y^2 + a x + b y + c = 0
		double[][] m = { { sxx, sxy, sx }, { sxy, syy, sy }, { sx, sy, n } };
		double[] r = { -sxz, -syz, -sz };
		double det = det3(m);
		if (Math.abs(det) < 1e-18) {
			return null;
		}
		double[] abc = new double[3];
		for (int k = 0; k < 3; k++) {
			double[][] mk = { m[0].clone(), m[1].clone(), m[2].clone() };
			for (int i = 0; i < 3; i++) {
				mk[i][k] = r[i];
			}
			abc[k] = det3(mk) / det;
		}
		double cx = -abc[0] / 2;
		double cy = -abc[1] / 2;
		double squared = cx * cx + cy * cy - abc[2];
		return squared > 0 ? new double[] { cx, cy, Math.sqrt(squared) } : null;
	}

	/** The circle through three points most of the points agree with (random trials, repeatable). */
	private static double[] consensus(List<SlicePoint> points, double tolerance, double minSpacing) {
		Random random = new Random(points.size());
		double[] best = null;
		int bestCount = 0;
		for (int trial = 0; trial < TRIALS; trial++) {
			SlicePoint a = points.get(random.nextInt(points.size()));
			SlicePoint b = points.get(random.nextInt(points.size()));
			SlicePoint c = points.get(random.nextInt(points.size()));
			if (a.distance(b) < minSpacing || b.distance(c) < minSpacing || a.distance(c) < minSpacing) {
				continue;
			}
			double[] circle = through(a, b, c);
			if (circle == null) {
				continue;
			}
			int count = 0;
			for (SlicePoint p : points) {
				if (Math.abs(Math.hypot(p.x - circle[0], p.y - circle[1]) - circle[2]) <= tolerance) {
					count++;
				}
			}
			if (count > bestCount) {
				best = circle;
				bestCount = count;
			}
		}
		return bestCount >= 3 ? best : null;
	}

	/** The circle through three points, or null when they lie on a line. */
	private static double[] through(SlicePoint a, SlicePoint b, SlicePoint c) {
		double d = 2 * (a.x * (b.y - c.y) + b.x * (c.y - a.y) + c.x * (a.y - b.y));
		if (Math.abs(d) < 1e-12) {
			return null;
		}
		double a2 = a.x * a.x + a.y * a.y;
		double b2 = b.x * b.x + b.y * b.y;
		double c2 = c.x * c.x + c.y * c.y;
		double x = (a2 * (b.y - c.y) + b2 * (c.y - a.y) + c2 * (a.y - b.y)) / d;
		double y = (a2 * (c.x - b.x) + b2 * (a.x - c.x) + c2 * (b.x - a.x)) / d;
		return new double[] { x, y, Math.hypot(a.x - x, a.y - y) };
	}

	/** The centre of the circle of radius {@code r} nearest the points (Gauss-Newton from {@code start}). */
	private static double[] centreWithRadius(List<SlicePoint> points, double[] start, double r) {
		double x = start[0];
		double y = start[1];
		for (int iteration = 0; iteration < 20; iteration++) {
			double gx = 0, gy = 0;
			int n = 0;
			for (SlicePoint p : points) {
				double d = Math.hypot(p.x - x, p.y - y);
				if (d == 0) {
					continue;
				}
				double e = d - r;
				gx += e * (p.x - x) / d;
				gy += e * (p.y - y) / d;
				n++;
			}
			if (n == 0) {
				break;
			}
			x += gx / n;
			y += gy / n;
		}
		return new double[] { x, y, r };
	}

	private static double det3(double[][] m) {
		return m[0][0] * (m[1][1] * m[2][2] - m[1][2] * m[2][1]) - m[0][1] * (m[1][0] * m[2][2] - m[1][2] * m[2][0])
				+ m[0][2] * (m[1][0] * m[2][1] - m[1][1] * m[2][0]);
	}

	/** Writes the slice's points (index, x, y, distance from the circle) and the circle as text. */
	private static void writeDebug(Path folder, String name, List<SlicePoint> points, List<Integer> indices, double[] circle) {
		try {
			Files.createDirectories(folder);
			try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(folder.resolve(name + ".txt")))) {
				out.println(circle != null ? "circle " + circle[0] + " " + circle[1] + " " + circle[2] : "no circle");
				for (int i = 0; i < points.size(); i++) {
					SlicePoint p = points.get(i);
					double off = circle != null ? Math.hypot(p.x - circle[0], p.y - circle[1]) - circle[2] : Double.NaN;
					out.println((indices != null && i < indices.size() ? indices.get(i) : i) + " " + p.x + " " + p.y + " " + off);
				}
			}
		} catch (IOException e) {
			Log.logger.error("cannot write the slice {}: {}", name, e.getMessage());
		}
	}
}
