package unnamed;

import java.nio.file.Path;

/**
 * Puts the normalised form of a path typed in a {@link ScanImportDialog}'s path field back in the field, and
 * checks the dialog's inputs again.
 */
public class PathCheckTask implements Runnable {

	private final PathFieldListener listener;
	private final Path path;

	public PathCheckTask(PathFieldListener listener, Path path) {
		this.listener = listener;
		this.path = path;
	}

	@Override
	public void run() {
		String text = path.toString();
		if (!text.equals(listener.owner.pathField.getText()))
			listener.owner.pathField.setText(text);
		listener.owner.validateInputs();
	}
}
