package unnamed;

import Services.Matrix3;

/**
 * A coordinate format defined by a transform, optionally on top of another format: its coordinates are taken
 * to its parent's by {@code transform}, then to world coordinates by the parent's transform.
 */
public class FormatSpec implements ImportFormat {

	/** World coordinates, as they are. */
	public static final FormatSpec WORLD = new FormatSpec(null, null, FormatKind.WORLD, "World", null);

	private final ImportFormat parent;
	private final Matrix3 transform;
	private final FormatKind kind;
	private final String name;
	private final String sampleName;

	/**
	 * @param parent     the format this one is given in, or null for world coordinates
	 * @param transform  from this format's coordinates to the parent's; null for the identity
	 * @param kind       where the coordinates come from
	 * @param name       the name shown
	 * @param sampleName the name the format is looked up by; null to use {@code name}
	 */
	public FormatSpec(ImportFormat parent, Matrix3 transform, FormatKind kind, String name, String sampleName) {
		this.parent = parent;
		this.transform = transform != null ? new Matrix3(transform) : AngleCalculator.identity();
		this.kind = kind;
		this.name = name;
		this.sampleName = sampleName;
	}

	public FormatKind getKind() {
		return this.kind;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public String getSampleName() {
		return this.sampleName != null ? this.sampleName : String.valueOf(this.name);
	}

	@Override
	public Matrix3 getFormatTransform() {
		return this.parent == null ? new Matrix3(this.transform)
				: AngleCalculator.multiply(this.parent.getFormatTransform(), this.transform);
	}

	@Override
	public String toString() {
		return getName();
	}
}
