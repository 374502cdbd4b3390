package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Checks the image sets found for the run ({@link RunPreparer}) and writes their report into the target file.
 */
public final class TargetRunner {

	private TargetRunner() {
	}

	/** Checks each image set found and writes the results into {@code target}. */
	public static void run(Path target) {
		Map<File, ValidationCode[]> results = new LinkedHashMap<>();
		for (File set : RunPreparer.getSets())
			results.put(set, new ImageSetValidator(set).validate());
		new ReportWriter(target.toFile()).writeReport(results);
	}
}
