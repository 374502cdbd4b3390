package unnamed;

/**
 * The states of a capture in its dialog ({@link CaptureDialog}).
 */
public enum CaptureState {
	/** Nothing is recorded; a recording can start. */
	READY,
	/** The source is being recorded. */
	RECORDING,
	/** The recording waits. */
	PAUSED,
	/** The recording is being written. */
	FINALIZING,
	/** The dialog is being put back for the next recording. */
	REINITIALIZING
}
