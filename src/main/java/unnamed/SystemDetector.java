package unnamed;

import java.util.Locale;
import java.util.Set;

/**
 * Tells facts about the system the program runs on.
 */
public final class SystemDetector {

	/** The countries that do not use the metric system. */
	private static final Set<String> NON_METRIC = Set.of("US", "LR", "MM");

	private SystemDetector() {
	}

	/** Whether the default locale's country uses the metric system. */
	public static boolean isMetric() {
		return !NON_METRIC.contains(Locale.getDefault().getCountry());
	}
}
