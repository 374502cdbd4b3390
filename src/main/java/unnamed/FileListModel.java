package unnamed;

import java.io.File;

import javax.swing.AbstractListModel;

/**
 * The list model of an {@link ImageBrowser}: its collected files, in the order they were found.
 */
class FileListModel extends AbstractListModel<File> {

	private static final long serialVersionUID = 1L;
	final ImageBrowser browser;

	FileListModel(ImageBrowser owner) {
		browser = owner;
	}

	@Override
	public int getSize() {
		return browser.files.size();
	}

	@Override
	public File getElementAt(int index) {
		return browser.files.get(index);
	}

	/** Tells the list that the rows {@code min} to {@code max} (cut to the list) have changed. */
	void refreshRange(int min, int max) {
		fireContentsChanged(this, Math.max(0, min), Math.max(0, max));
	}
}
