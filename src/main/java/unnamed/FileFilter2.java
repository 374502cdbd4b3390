package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * Takes the readable files of a folder that a combo box does not list yet.
 */
public class FileFilter2 implements FileFilter {

	private final FileComboBox combo;

	public FileFilter2(FileComboBox combo) {
		this.combo = combo;
	}

	@Override
	public boolean accept(File file) {
		if (!file.isFile() || !file.canRead())
			return false;
		for (int i = 0; i < combo.getItemCount(); i++)
			if (file.getName().equals(String.valueOf(combo.getItemAt(i))))
				return false;
		return true;
	}
}
