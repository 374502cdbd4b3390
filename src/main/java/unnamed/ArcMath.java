package unnamed;

/**
 * The sizes the pipe detection works with, all derived from the pipe radius (in metres). A radius that is not
 * positive means "not known yet": the sizes are then those of a {@link #DEFAULT_RADIUS} pipe, and the fit tries
 * the slice depths of {@link #defaultSizes()}.
 */
public final class ArcMath {

	/** The radius assumed while the radius is not known. */
	private static final double DEFAULT_RADIUS = 0.1;
	/** The least and greatest sampling step. */
	private static final double MIN_STEP = 0.005;
	private static final double MAX_STEP = 0.05;
	/** The radius range accepted while the radius is not known. */
	private static final double MIN_RADIUS = 0.01;
	private static final double MAX_RADIUS = 1.0;

	private ArcMath() {
	}

	private static double radius(double width) {
		return width > 0 ? width : DEFAULT_RADIUS;
	}

	/** The sampling step: a tenth of the radius, kept between {@link #MIN_STEP} and {@link #MAX_STEP}. */
	public static double stepSize(double width) {
		return CollectionUtils.clamp(0.1 * radius(width), MIN_STEP, MAX_STEP);
	}

	/** The side of the square window across the pipe that slices are fitted in: three diameters. */
	public static double windowSize(double width) {
		return 6 * radius(width);
	}

	/** The depth (along the axis) of one slice: a diameter. */
	public static double bandDepth(double width) {
		return 2 * radius(width);
	}

	/** The depths tried for the slices while the radius is not known. */
	public static double[] defaultSizes() {
		return new double[] { 0.05, 0.1, 0.2, 0.4 };
	}

	/**
	 * The length (along the axis) of the box that candidates are sampled in: four diameters, or two around a
	 * known point of the pipe ({@code nearTarget}).
	 */
	public static double boxDepth(double width, boolean nearTarget) {
		return (nearTarget ? 4 : 8) * radius(width);
	}

	/** The least radius a fitted circle may have: 80 % of the radius, or {@link #MIN_RADIUS}. */
	public static double lowerTolerance(double width) {
		return width > 0 ? 0.8 * width : MIN_RADIUS;
	}

	/** The greatest radius a fitted circle may have: 125 % of the radius, or {@link #MAX_RADIUS}. */
	public static double upperTolerance(double width) {
		return width > 0 ? 1.25 * width : MAX_RADIUS;
	}

	/** The length searched past an end of the pipe in one step: ten diameters. */
	public static double maxSearchLength(double width) {
		return 20 * radius(width);
	}

	/** The length of the window of rows that must be free for the pipe to end there: two diameters. */
	public static double minSearchLength(double width) {
		return 4 * radius(width);
	}

	/** The radius of the ball sampled around the seed point to find the pipe's direction. */
	public static double queryRadius(double width) {
		return 3 * radius(width);
	}

	/** The sizes at which the surface around the seed point is read to find the pipe's direction. */
	public static double[] sampleScales(double width) {
		if (width > 0) {
			return new double[] { width / 8, width / 4 };
		}
		return new double[] { 0.01, 0.02, 0.05 };
	}

	/**
	 * The least number of surface points a row (of depth {@code cellSize}) of the pipe must hold not to count
	 * as free: a quarter of the points one step apart around its circumference.
	 */
	public static double freeThreshold(double width, double cellSize) {
		return Math.max(1, 0.25 * 2 * Math.PI * radius(width) / Math.max(cellSize, stepSize(width)));
	}

	/**
	 * The number of points inside the pipe (over a window of rows) that makes an obstacle: half the points one
	 * step apart around its circumference.
	 */
	public static double blockedThreshold(double width, double cellSize) {
		return Math.max(3, Math.PI * radius(width) / Math.max(cellSize, stepSize(width)));
	}
}
