package unnamed;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

/**
 * A row of the scan table: one scan (a face, or all faces merged) of a scan file, copied or moved under a new
 * name.
 */
public class ScanRowItem extends EntryRow {

	/**
	 * The row of the scan {@code caption} of {@code file}, named {@code name} at the position {@code ord} of the
	 * table {@code model}; {@code mergeFaces} tells whether the faces of the file make one scan.
	 */
	public ScanRowItem(FileTableModel3 model, File file, String caption, String name, int ord, boolean mergeFaces) {
		super(file, ord);
		setOutputName(name);
	}

	/** The new name of the scan, without an extension. */
	public String getBaseName() {
		return FilenameUtils.getBaseName(getOutputName());
	}
}
