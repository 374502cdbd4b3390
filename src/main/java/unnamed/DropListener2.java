package unnamed;

import java.io.File;

/**
 * Takes the files dropped on a {@link ScanImportFrame} into its table.
 */
class DropListener2 implements DropHandler.Listener {

	final ScanImportFrame frame;

	DropListener2(ScanImportFrame owner) {
		frame = owner;
	}

	@Override
	public void filesDropped(File[] files) {
		frame.addFiles(files);
	}
}
