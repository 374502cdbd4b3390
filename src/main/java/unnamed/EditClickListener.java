package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

/**
 * Opens the folder of the chosen project when its edit label is clicked.
 */
class EditClickListener extends MouseAdapter {

	final ProjectDialog dialog;

	EditClickListener(ProjectDialog owner) {
		dialog = owner;
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		FileEntry3 project = dialog.getProject();
		if (project == null)
			return;
		try {
			AppPaths.openFolder(project.getPath(), false);
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
		}
	}
}
