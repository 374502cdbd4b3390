package unnamed;

import java.io.File;
import java.util.Locale;

/**
 * A reader of CAD model files that the CAD exchange plug-in adds to the program's readers ({@link FileGroup#GROUP}):
 * a file is of its kind when its name ends in one of its extensions. CAD models carry their own units and
 * placement, so none of the import's coordinate options apply to them.
 */
public abstract class CadReaderPlugin implements Importer {

	private final String[] extensions;

	/** A reader of the files with {@code extensions} (without dots; the first names the kind). */
	protected CadReaderPlugin(String... extensions) {
		this.extensions = extensions;
	}

	@Override
	public boolean matches(File file) {
		if (file == null)
			return false;
		String name = file.getName().toLowerCase(Locale.ROOT);
		for (String extension : extensions) {
			if (name.endsWith("." + extension))
				return true;
		}
		return false;
	}

	/** The type of the files read: the first extension. */
	@Override
	public FileEntry getType() {
		return new FileEntry("." + extensions[0]);
	}

	@Override
	public boolean isOptionSupported() {
		return false;
	}

	@Override
	public boolean acceptsUserFormat(File file) {
		return false;
	}

	@Override
	public boolean isUnitSelectable() {
		return false;
	}

	@Override
	public boolean isApplySupported() {
		return false;
	}
}
