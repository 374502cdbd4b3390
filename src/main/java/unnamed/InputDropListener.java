package unnamed;

import java.io.File;

/**
 * Takes the first file dropped on {@link FileDumpFrame} as its input path and loads it.
 */
class InputDropListener implements DropHandler.Listener {

	final FileDumpFrame frame;

	InputDropListener(FileDumpFrame owner) {
		frame = owner;
	}

	@Override
	public void filesDropped(File[] files) {
		frame.setPathFromFiles(files, frame.pathField);
		frame.validatePath(frame.pathField, frame.statusLabel);
	}
}
