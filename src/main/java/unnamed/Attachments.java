package unnamed;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The folders attached to a project, each with the pattern of the files taken from it.
 */
public class Attachments {

	private final Map<Path, String> folders = new LinkedHashMap<>();

	/** Attaches {@code folder}, taking the files that {@code glob} matches from it (null for all). */
	public void register(Path folder, String glob) {
		folders.put(folder, glob);
	}
}
