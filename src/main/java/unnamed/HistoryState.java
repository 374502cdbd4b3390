package unnamed;

/** The steps a document goes through in the history of a project. */
public enum HistoryState {
	Pending, Validated
}
