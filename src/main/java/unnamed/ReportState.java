package unnamed;

/**
 * How a job ended, as its report ({@link JobReport}) tells it.
 */
public enum ReportState {
	SUCCESS, FAILED
}
