package unnamed;

import java.awt.Component;
import java.nio.file.Path;

/**
 * A labelled path field with a button that chooses the path, opening in a base folder; a path under the root
 * folder is shown relative to it.
 */
public class PathSelector extends PathChooser {

	private static final long serialVersionUID = 1L;

	/**
	 * @param owner     the window the chooser is shown over
	 * @param base      the folder the chooser starts in
	 * @param root      the folder that paths are shown relative to
	 * @param label     the label of the field
	 * @param path      the path shown first
	 * @param title     the title of the chooser
	 * @param folders   whether folders are chosen, else files
	 * @param editable  whether the path can be typed or chosen
	 * @param mustExist whether a path chosen must exist
	 */
	public PathSelector(Component owner, Path base, Path root, String label, String path, String title,
			boolean folders, boolean editable, boolean mustExist) {
		super(owner, null, base, root, null, label, title, null, folders, mustExist, false);
		setPath(path);
		setEditable(editable);
	}
}
