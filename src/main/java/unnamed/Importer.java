package unnamed;

import java.io.File;

/**
 * Reads a kind of model file into a project. It tells the import dialog which of its options apply to its
 * files.
 */
public interface Importer extends ExportKind {

	/** The type of the files read. */
	FileEntry getType();

	/** Whether the model may be turned from Y up to Z up ({@link ResultBuilder#DEFAULT}). */
	boolean isOptionSupported();

	/** Whether the coordinates of {@code file} may be given in a coordinate format the user chooses. */
	boolean acceptsUserFormat(File file);

	/** Whether the user chooses the length unit of the files (they do not state it). */
	boolean isUnitSelectable();

	/** Whether the placement of the files may be applied to the model. */
	boolean isApplySupported();
}
