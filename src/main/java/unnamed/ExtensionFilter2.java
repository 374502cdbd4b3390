package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import org.apache.commons.io.FilenameUtils;

/**
 * A file chooser filter for one extension (without its dot, ignoring case): it shows folders and the files that
 * have it, under a description.
 */
public class ExtensionFilter2 extends FileFilter {

	private final String description;
	private final String extension;

	public ExtensionFilter2(String description, String extension) {
		this.description = description;
		this.extension = extension;
	}

	@Override
	public boolean accept(File file) {
		return file.isDirectory() || FilenameUtils.getExtension(file.getName()).equalsIgnoreCase(extension);
	}

	@Override
	public String getDescription() {
		return description;
	}
}
