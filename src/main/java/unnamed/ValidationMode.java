package unnamed;

/**
 * How the documents of a project are validated: not at all (a document is final when saved), optionally (the user
 * chooses whether a document waits for validation), or always (every document waits for validation).
 */
public enum ValidationMode {
	DEFAULT, VALIDATION, MANDATORYVALIDATION
}
