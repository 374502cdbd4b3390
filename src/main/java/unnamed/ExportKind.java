package unnamed;

import java.io.File;

/**
 * A kind of model file, that models are exported to or imported from.
 */
public interface ExportKind {

	/** Whether {@code file} is of this kind. */
	boolean matches(File file);
}
