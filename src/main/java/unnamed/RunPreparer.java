package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the image sets in the source folder of the next run ({@link PathValidator}).
 */
public final class RunPreparer {

	private static volatile List<File> sets = new ArrayList<>();

	private RunPreparer() {
	}

	/** Finds the image sets of the chosen source folder; none without one. */
	public static void prepare() {
		File source = PathValidator.getChosen();
		sets = source == null ? new ArrayList<>() : ImageFileScanner.collectImageFiles(source);
	}

	/** The image sets found by the last {@link #prepare()}. */
	public static List<File> getSets() {
		return sets;
	}
}
