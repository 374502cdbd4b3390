package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The monitor of a conversion: besides the jobs started, it keeps the chunks started and the latest progress and
 * completion (fractions from 0 to 1).
 */
public class Log2 extends JobTracker {
	private final List<String> chunks = new ArrayList<>();
	private volatile float progress;
	private volatile float completion;

	/** Notes that the first chunk of the node {@code name} has arrived. */
	public synchronized void chunkStarted(String name) {
		chunks.add(name);
	}

	/** Takes the latest progress and completion. */
	public void accept(float progress, float completion) {
		this.progress = progress;
		this.completion = completion;
	}
}
