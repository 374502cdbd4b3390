package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * A value of a settings file, as text, that is read as a {@link Path} or as text once the settings and the
 * project it may name are known.
 */
public class TypedValue {

	private final String text;
	private final Class<?> type;
	private Object value;

	/** The value {@code text}, to be read as a {@code type} (a {@link Path} or text). */
	public TypedValue(String text, Class<?> type) {
		this.text = text;
		this.type = type;
	}

	/**
	 * Reads the value with the settings it names put in (see {@link DirectoryPaths#resolveText}), a path taken
	 * from the folder of {@code project}; null for an empty text.
	 */
	public TypedValue resolve(PropertyMap settings, CoordinateConverter project) {
		String resolved = DirectoryPaths.resolveText(settings, true, project, text);
		value = resolved.isEmpty() ? null : type == Path.class ? Paths.get(resolved) : resolved;
		return this;
	}

	/** The value read by {@link #resolve}. */
	@SuppressWarnings("unchecked")
	public <T> T get() {
		return (T) value;
	}
}
