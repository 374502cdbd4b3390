package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

/**
 * A row of the scan table: one scan (a face, or all faces merged) of a scan file, copied or moved under a new
 * name.
 */
public class ScanRowItem extends EntryRow {

	private final String originalName;

	/**
	 * The row of the scan {@code caption} of {@code file}, named {@code name} at the position {@code ord} of the
	 * table {@code model}; {@code mergeFaces} tells whether the faces of the file make one scan.
	 */
	public ScanRowItem(FileTableModel3 model, File file, String caption, String name, int ord, boolean mergeFaces) {
		super(file, ord);
		this.originalName = name;
		setOutputName(name);
	}

	/** The new name of the scan, without an extension. */
	public String getBaseName() {
		return FilenameUtils.getBaseName(getOutputName());
	}

	/**
	 * The new name of the scan numbered {@code number}: {@code text} before it ({@code prefix}), the scan's own
	 * name ({@code keepOriginal}), the number ({@code ordinal}) and {@code text} after it ({@code suffix}), joined
	 * by underscores; a negative {@code order} puts these parts in reverse order.
	 */
	public String buildName(int number, boolean keepOriginal, boolean prefix, boolean suffix, boolean ordinal,
			int order, String text) {
		List<String> parts = new ArrayList<>();
		if (prefix) {
			parts.add(text);
		}
		if (keepOriginal) {
			parts.add(originalName);
		}
		if (ordinal) {
			parts.add(Integer.toString(number));
		}
		if (suffix) {
			parts.add(text);
		}
		if (order < 0) {
			Collections.reverse(parts);
		}
		return String.join("_", parts);
	}

	/** Sets the position (number) of the scan. */
	public void setNumber(int number) {
		setId(number);
	}
}
