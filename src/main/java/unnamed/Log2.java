package unnamed;

/**
 * The monitor of a conversion, told of its jobs as their runner's tracker: it keeps the latest progress and
 * completion (fractions from 0 to 1), and from these how fast the points are read (progress) and written
 * (completion), in percent a minute since the first report.
 */
public class Log2 extends JobTracker {
	private volatile float progress;
	private volatile float completion;
	private volatile long firstReport;

	/**
	 * The first chunk of the node {@code name} has arrived; the loader logs it itself and the monitor's figures do
	 * not count chunks, so it is not kept.
	 */
	public void chunkStarted(String name) {
	}

	/** Takes the latest progress and completion. */
	public void accept(float progress, float completion) {
		if (firstReport == 0)
			firstReport = System.currentTimeMillis();
		this.progress = progress;
		this.completion = completion;
	}

	/** Whether the conversion has reported and is not complete. */
	public boolean isActive() {
		return firstReport != 0 && completion < 1;
	}

	/** How fast the points are read (percent a minute), or null before the first report. */
	public String getInputSpeed() {
		return speed(progress);
	}

	/** How fast the points are written (percent a minute), or null before the first report. */
	public String getOutputSpeed() {
		return speed(completion);
	}

	private String speed(float fraction) {
		if (firstReport == 0)
			return null;
		double minutes = Math.max(1, System.currentTimeMillis() - firstReport) / 60000.0;
		return String.format("%.1f", fraction * 100 / minutes);
	}
}
