package unnamed;

/**
 * The state of the bug report of a run, as its code goes into the report.
 */
public enum ReportStatus {
	/** No report was made yet. */
	UNDEFINED(0);

	private final int code;

	ReportStatus(int code) {
		this.code = code;
	}

	/** The code written into reports. */
	public int getCode() {
		return code;
	}
}
