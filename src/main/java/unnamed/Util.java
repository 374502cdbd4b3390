package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

/**
 * Small checks on values, paths and enum names.
 */
public final class Util {

	private Util() {
	}

	/** Whether {@code path} is null or names no existing file. */
	public static boolean isMissing(Path path) {
		return path == null || !Files.exists(path);
	}

	/** Whether {@code text} is null or empty. */
	public static boolean isEmpty(String text) {
		return CollectionUtils.isEmpty(text);
	}

	/** Whether {@code values} is null or has no element. */
	public static boolean isEmpty(Object[] values) {
		return CollectionUtils.isEmpty(values);
	}

	/** Whether both are null or equal. */
	public static boolean areEqual(Object a, Object b) {
		return Objects.equals(a, b);
	}

	/** The constant of {@code type} named {@code name}, or {@code defaultValue} when there is none of that name. */
	public static <E extends Enum<E>> E parseEnum(Class<E> type, String name, E defaultValue) {
		if (name == null) {
			return defaultValue;
		}
		try {
			return Enum.valueOf(type, name.trim());
		} catch (IllegalArgumentException e) {
			return defaultValue;
		}
	}
}
