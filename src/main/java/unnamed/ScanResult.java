package unnamed;

import java.nio.file.Path;
import java.util.List;

/**
 * What the scan of a conversion's sources found: the jobs (one a source file), the root of the drive they are on and
 * the points they hold together.
 */
public class ScanResult {
	public final List<Job> jobs;
	public final Path root;
	public final long pointCount;

	public ScanResult(List<Job> jobs, Path root) {
		this.jobs = jobs;
		this.root = root;
		long count = 0;
		if (jobs != null) {
			for (Job job : jobs) {
				count += job.getPointCount();
			}
		}
		this.pointCount = count;
	}
}
