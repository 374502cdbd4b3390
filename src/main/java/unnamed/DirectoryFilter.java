package unnamed;

import java.io.File;

import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * The file chooser filter of the folder-only mode: it shows folders only, described by the look-and-feel's
 * own "directory" text. All directory filters are equal, so a chooser that is switched to folder mode again and
 * again keeps just one of them.
 */
public class DirectoryFilter extends FileFilter {

	@Override
	public boolean accept(File file) {
		return file != null && file.isDirectory();
	}

	@Override
	public String getDescription() {
		return UIManager.getString("FileChooser.directoryDescriptionText");
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof DirectoryFilter;
	}

	@Override
	public int hashCode() {
		return DirectoryFilter.class.hashCode();
	}
}
