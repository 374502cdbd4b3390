package unnamed;

import java.io.File;

/**
 * Takes the files dropped on the path panel of a {@link BatchImageTool}: the first one becomes the folder
 * the tool works on.
 */
class DropListener implements DropHandler.Listener {

	final BatchImageTool tool;

	DropListener(BatchImageTool owner) {
		tool = owner;
	}

	@Override
	public void filesDropped(File[] files) {
		tool.onFilesDropped(files);
	}
}
