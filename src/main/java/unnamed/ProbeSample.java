package unnamed;

/**
 * A sample as the detection keeps it: a copy of a stored point, so that the point trees may drop theirs.
 */
public class ProbeSample implements Sample {

	private final float x;
	private final float y;
	private final float z;
	private final int firstIndex;
	private final int secondIndex;

	/** The point (x, y, z) of source {@code firstIndex} and class {@code secondIndex}. */
	public ProbeSample(float x, float y, float z, int firstIndex, int secondIndex) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.firstIndex = firstIndex;
		this.secondIndex = secondIndex;
	}

	/** A copy of {@code source}. */
	public ProbeSample(Sample source) {
		this(source.getX(), source.getY(), source.getZ(), source.getFirstIndex(), source.getSecondIndex());
	}

	@Override
	public float getX() {
		return this.x;
	}

	@Override
	public float getY() {
		return this.y;
	}

	@Override
	public float getZ() {
		return this.z;
	}

	@Override
	public int getFirstIndex() {
		return this.firstIndex;
	}

	@Override
	public int getSecondIndex() {
		return this.secondIndex;
	}
}
