package unnamed;

/**
 * A record of samples a run hands on, such as a node of a point tree; and the tag of the sample records of a run.
 */
public interface SampleRecord {

	/** The tag of a tagged (diagnostic) run; null in a normal run. */
	static String getTag() {
		return null;
	}
}
