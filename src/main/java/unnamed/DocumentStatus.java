package unnamed;

/** The state of a document: waiting for validation, or its file could not be read or written. */
public enum DocumentStatus {
	PENDING, ERROR
}
