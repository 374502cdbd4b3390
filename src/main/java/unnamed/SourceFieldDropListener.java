package unnamed;

import java.io.File;

/**
 * Takes the files dropped on the source field of a {@link ConverterFrame}: the first one becomes the
 * source (and target) folder, which is then scanned.
 */
class SourceFieldDropListener implements DropHandler.Listener {

	final ConverterFrame frame;

	SourceFieldDropListener(ConverterFrame owner) {
		frame = owner;
	}

	@Override
	public void filesDropped(File[] files) {
		frame.onFilesDropped(files);
	}
}
