package unnamed;

/**
 * Where a long start-up or task reports how far it is: a status text, a share done and the end.
 */
public interface ProgressSink {

	/** Shows {@code text} as the step being done. */
	void setStatusText(String text);

	/** Shows the share done, from 0 to 1. */
	void setProgress(double pct);

	/** The work is over: the sink is hidden. */
	void hideFrame();
}
