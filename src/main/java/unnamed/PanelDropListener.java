package unnamed;

import java.io.File;

/**
 * Takes the files dropped on the search panel of a {@link ConverterFrame}: the first one becomes the
 * source (and target) folder, which is then scanned.
 */
class PanelDropListener implements DropHandler.Listener {

	final ConverterFrame frame;

	PanelDropListener(ConverterFrame owner) {
		frame = owner;
	}

	@Override
	public void filesDropped(File[] files) {
		frame.onFilesDropped(files);
	}
}
