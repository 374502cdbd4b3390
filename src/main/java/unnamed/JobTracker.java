package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the jobs of a conversion: the names of those started, in order.
 */
public class JobTracker {
	private final List<String> started = new ArrayList<>();

	/** Notes that the job {@code name} has started. */
	public synchronized void track(String name) {
		started.add(name);
	}
}
