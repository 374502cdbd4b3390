package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The findings of a check, by category: each category's findings come sorted by key, then line, so that a
 * result dialog can group the lines of each key.
 */
public class FindingSource {

	private final List<Finding> findings = new ArrayList<>();

	/** Adds a finding. */
	public synchronized void add(Finding finding) {
		findings.add(finding);
	}

	/** The number of findings (hidden ones included). */
	public synchronized int size() {
		return findings.size();
	}

	/** The findings of {@code category}, sorted by key, then line. */
	public synchronized List<Finding> getFindings(Category category) {
		List<Finding> found = new ArrayList<>();
		for (Finding finding : findings)
			if (finding.getCategory() == category)
				found.add(finding);
		found.sort(Comparator.comparing(Finding::getKey).thenComparingInt(Finding::getLine));
		return found;
	}
}
