package unnamed;

/**
 * What became of a value given to an object through one of its bindings ({@link Bindings#apply}).
 */
public enum BindingResult {
	/** The object took the value. */
	APPLIED,
	/** The binding is the object's, but it did not take the value. */
	REJECTED,
	/** The binding is not one of the object's. */
	UNKNOWN
}
