package unnamed;

/**
 * The tag of the sample records of a run.
 */
public final class SampleRecord {

	private SampleRecord() {
	}

	/** The tag of a tagged (diagnostic) run; null in a normal run. */
	public static String getTag() {
		return null;
	}
}
