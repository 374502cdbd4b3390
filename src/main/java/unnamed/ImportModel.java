package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The model of an import from the workspace's import folder: which folders it looks at.
 */
public class ImportModel {

	/** The import model of the application. */
	public static final ImportModel instance = new ImportModel();

	/** The names of the folders the import looks at. */
	public List<String> selected = new ArrayList<>();
}
