package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Settings and output of a synthetic point-cloud sampling: spacing between samples, thickness of the noise
 * across the surface, the random source, and the points made so far.
 */
public class SampleContext {
	private final double spacing;
	private final double thickness;
	private final Random random;
	private final List<SurfacePoint> points = new ArrayList<>();

	public SampleContext(double spacing, double thickness, Random random) {
		this.spacing = spacing;
		this.thickness = thickness;
		this.random = random;
	}

	public double getSpacing() {
		return spacing;
	}

	public double getThickness() {
		return thickness;
	}

	public Random getRandom() {
		return random;
	}

	/** Adds a sample. */
	public void add(SurfacePoint point) {
		points.add(point);
	}
}
