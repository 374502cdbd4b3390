package unnamed;

/**
 * How a program run or a console check ended. A launcher exits the process with the ordinal, so
 * {@link #SUCCESS} comes first.
 */
public enum ExitCode {
	/** Everything was done. */
	SUCCESS,
	/** The run failed on an error. */
	FAILED,
	/** The user stopped it. */
	USER_ABORT,
	/** No valid licence allows it. */
	LICENCE_REJECTED,
	/** An administrator does not allow it. */
	NOTALLOAWED_BYADMIN,
	/** There is no project to run. */
	NO_PROJECT,
	/** The project's security check failed. */
	PROJECT_SECURITY,
	/** The project is open already. */
	DUPLICATE_PROJECT,
	/** The settings given are not valid (a path missing or not there). */
	INVALID
}
