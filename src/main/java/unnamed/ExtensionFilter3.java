package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter for one or more file types: it shows folders and the files of those types, under a
 * description.
 */
public class ExtensionFilter3 extends FileFilter {

	private final String description;
	private final FileEntry[] types;

	public ExtensionFilter3(String description, FileEntry... types) {
		this.description = description;
		this.types = types.clone();
	}

	/** The extensions of the types, with their dots, in the order given. */
	public String[] getExtensions() {
		String[] extensions = new String[types.length];
		for (int i = 0; i < types.length; i++)
			extensions[i] = types[i].getExtension();
		return extensions;
	}

	@Override
	public boolean accept(File file) {
		if (file == null)
			return false;
		if (file.isDirectory())
			return true;
		for (FileEntry type : types)
			if (type.accepts(file.getName()))
				return true;
		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
