package unnamed;

/**
 * Receives the values of one sample, field by field, with the name of each field
 * (see {@link SampleTable#forEachValue(int, ValueVisitor)}).
 */
@FunctionalInterface
public interface ValueVisitor {

	/** Called once for each field of the sample. */
	void visit(String name, Number value);
}
