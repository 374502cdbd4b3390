package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

import Services.Point33;

/**
 * Small static helpers shared by the whole program: emptiness tests for texts, paths, collections and arrays;
 * number and text formatting in the current locale; conversions and collection shortcuts.
 */
public final class CollectionUtils {

	/** Number formats by number of decimals, for the current default locale; see {@link #reset()}. */
	private static final Map<String, DecimalFormat> FORMATS = new ConcurrentHashMap<>();

	/** The number of decimals of {@link #format(double)}. */
	private static final int DEFAULT_DECIMALS = 3;

	private CollectionUtils() {
	}

	/** An action on a value that may throw; see {@link #wrap(ThrowingConsumer)}. */
	@FunctionalInterface
	public interface ThrowingConsumer<T> {
		void accept(T value) throws Exception;
	}

	// ---- emptiness

	/** Whether the text is null or has no characters. */
	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	/** Whether the path is null or the empty path. */
	public static boolean isEmpty(Path path) {
		return path == null || path.toString().isEmpty();
	}

	/** Whether the collection is null or has no elements. */
	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	/** Whether the map is null or has no entries. */
	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	/** Whether the array is null or has no elements. */
	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	/** Whether the text is null, empty or only white space. */
	public static boolean isBlank(String text) {
		return text == null || text.isBlank();
	}

	/** Whether the text has a character that is not white space. */
	public static boolean hasText(String text) {
		return !isBlank(text);
	}

	/** Whether the text is null or has no characters. */
	public static boolean isNullOrEmpty(String text) {
		return isEmpty(text);
	}

	/** Whether the path is null or the empty path. */
	public static boolean isNullOrEmpty(Path path) {
		return isEmpty(path);
	}

	/** Whether the text has characters. */
	public static boolean isNotEmpty(String text) {
		return !isEmpty(text);
	}

	/** Whether the text is null or has no characters. */
	public static boolean isEmptyText(CharSequence text) {
		return isEmpty(text);
	}

	/** Whether the array is null or has no elements. */
	public static boolean isEmptyArray(Object[] array) {
		return isEmpty(array);
	}

	/** Whether the collection is null or has no elements. */
	public static boolean isEmptyCollection(Collection<?> collection) {
		return isEmpty(collection);
	}

	/** Whether the path is null or the empty path. */
	public static boolean isEmptyPath(Path path) {
		return isEmpty(path);
	}

	/** Whether the path is not set: null or the empty path. */
	public static boolean isUnset(Path path) {
		return isEmpty(path);
	}

	/** Whether the path cannot name a file: null or the empty path. */
	public static boolean isInvalid(Path path) {
		return isEmpty(path);
	}

	/** Whether the point is null or has a coordinate that is not a finite number. */
	public static boolean isInvalid(Point33 point) {
		return point == null || !Float.isFinite(point.x) || !Float.isFinite(point.y) || !Float.isFinite(point.z);
	}

	/** Whether the value is null. */
	public static boolean isNull(Object value) {
		return value == null;
	}

	/** Whether the value is {@code Boolean.TRUE} (null is false). */
	public static boolean isTrue(Boolean value) {
		return Boolean.TRUE.equals(value);
	}

	/** {@code value}, or {@code defaultValue} when it is null. */
	public static <T> T orDefault(T value, T defaultValue) {
		return value != null ? value : defaultValue;
	}

	// ---- texts

	/** Whether the texts are equal, ignoring case when asked; two nulls are equal. */
	public static boolean textEquals(String a, String b, boolean ignoreCase) {
		if (a == null || b == null)
			return a == b;
		return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
	}

	/** The text without control characters and without white space at either end; null stays null. */
	public static String clean(String text) {
		if (text == null)
			return null;
		return text.replaceAll("\\p{Cntrl}", "").trim();
	}

	/** The text made fit for a file name: the characters no file system allows become '_'; null stays null. */
	public static String sanitize(String text) {
		if (text == null)
			return null;
		return text.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_").trim();
	}

	/** The text in Unicode composed form (NFC) with its line breaks made "\n"; null stays null. */
	public static String normalize(String text) {
		if (text == null)
			return null;
		return Normalizer.normalize(text, Normalizer.Form.NFC).replace("\r\n", "\n").replace('\r', '\n');
	}

	/** Every line of {@code text} with {@code prefix} put before it. */
	public static String prefixLines(String prefix, String text) {
		if (text == null)
			return null;
		StringBuilder result = new StringBuilder();
		for (String line : text.split("\n", -1)) {
			if (result.length() > 0)
				result.append('\n');
			result.append(prefix).append(line);
		}
		return result.toString();
	}

	/**
	 * The elements of {@code values} as texts, separated by {@code separator}: {@code values} may be an
	 * {@link Iterable}, an array (also of a primitive type) or a 3D tuple, whose coordinates are joined.
	 */
	public static String join(Object values, String separator) {
		List<String> parts = new ArrayList<>();
		if (values == null)
			return "";
		if (values instanceof Iterable) {
			for (Object value : (Iterable<?>) values)
				parts.add(String.valueOf(value));
		} else if (values.getClass().isArray()) {
			for (int i = 0, n = Array.getLength(values); i < n; i++)
				parts.add(String.valueOf(Array.get(values, i)));
		} else if (values instanceof Tuple3d) {
			Tuple3d t = (Tuple3d) values;
			parts.addAll(List.of(String.valueOf(t.x), String.valueOf(t.y), String.valueOf(t.z)));
		} else if (values instanceof Tuple3f) {
			Tuple3f t = (Tuple3f) values;
			parts.addAll(List.of(String.valueOf(t.x), String.valueOf(t.y), String.valueOf(t.z)));
		} else {
			parts.add(String.valueOf(values));
		}
		return String.join(separator, parts);
	}

	/** A text for a log line: an array or collection with its size and elements, anything else as its text. */
	public static String describe(Object value) {
		if (value == null)
			return "null";
		if (value instanceof Collection)
			return ((Collection<?>) value).size() + " " + value;
		if (value.getClass().isArray())
			return Array.getLength(value) + " [" + join(value, ", ") + "]";
		return String.valueOf(value);
	}

	// ---- numbers

	/** The number format with {@code decimals} decimals in the current default locale, made once. */
	private static DecimalFormat numberFormat(int minDecimals, int maxDecimals) {
		Locale locale = Locale.getDefault();
		return FORMATS.computeIfAbsent(locale + "/" + minDecimals + "/" + maxDecimals, key -> {
			DecimalFormat format = new DecimalFormat("0", DecimalFormatSymbols.getInstance(locale));
			format.setMinimumFractionDigits(minDecimals);
			format.setMaximumFractionDigits(maxDecimals);
			return format;
		});
	}

	/** Forgets the number formats made so far, so that the next ones follow a new default locale. */
	public static void reset() {
		FORMATS.clear();
	}

	/** The pattern with its {0}, {1}… replaced by {@code args} ({@link MessageFormat}). */
	public static String format(String pattern, Object... args) {
		if (pattern == null)
			return null;
		if (args == null || args.length == 0)
			return pattern;
		return MessageFormat.format(pattern, args);
	}

	/** The number with exactly {@code decimals} decimals, in the current locale. */
	public static String format(double value, int decimals) {
		DecimalFormat format = numberFormat(decimals, decimals);
		synchronized (format) {
			return format.format(value);
		}
	}

	/** The number with up to three decimals, in the current locale. */
	public static String format(double value) {
		return formatNumber(value, DEFAULT_DECIMALS, 0);
	}

	/** The number with {@code decimals} decimals, in the current locale. */
	public static String formatDecimal(double value, int decimals) {
		return format(value, decimals);
	}

	/** The number with up to three decimals, in the current locale; null gives "". */
	public static String formatNumber(Number value) {
		return value == null ? "" : format(value.doubleValue());
	}

	/** The number with between {@code minDecimals} and {@code maxDecimals} decimals, in the current locale. */
	public static String formatNumber(double value, int maxDecimals, int minDecimals) {
		DecimalFormat format = numberFormat(minDecimals, maxDecimals);
		synchronized (format) {
			return format.format(value);
		}
	}

	/** A length given in metres, shown in {@code unit} with {@code decimals} decimals and the unit's symbol. */
	public static String formatLength(Double metres, int decimals, LengthUnit unit) {
		if (metres == null)
			return "";
		return format(metres / unit.getFactor(), decimals) + " " + unit;
	}

	/** A number of bytes with a binary unit: "512 B", "1.5 KB", "2.25 GB". */
	public static String formatBytes(long bytes) {
		String[] units = { "B", "KB", "MB", "GB", "TB", "PB" };
		double value = bytes;
		int unit = 0;
		while (Math.abs(value) >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return (unit == 0 ? Long.toString(bytes) : formatNumber(value, 2, 0)) + " " + units[unit];
	}

	/**
	 * Appends the whole number right-aligned in {@code width} characters (left-aligned when {@code leftAlign}
	 * is set), padded with spaces.
	 */
	public static void appendPadded(long value, int width, StringBuilder buffer, boolean leftAlign) {
		appendPadded(Long.toString(value), width, buffer, leftAlign);
	}

	/** Appends the number, with up to three decimals, padded as {@link #appendPadded(long, int, StringBuilder, boolean)}. */
	public static void appendPadded(double value, int width, StringBuilder buffer, boolean leftAlign) {
		appendPadded(format(value), width, buffer, leftAlign);
	}

	private static void appendPadded(String text, int width, StringBuilder buffer, boolean leftAlign) {
		if (leftAlign)
			buffer.append(text);
		for (int i = text.length(); i < width; i++)
			buffer.append(' ');
		if (!leftAlign)
			buffer.append(text);
	}

	/** The value rounded to {@code decimals} decimals (half up). */
	public static double round(double value, int decimals) {
		if (!Double.isFinite(value))
			return value;
		return new BigDecimal(Double.toString(value)).setScale(decimals, RoundingMode.HALF_UP)
				.doubleValue();
	}

	/** The value rounded to three decimals. */
	public static float round(float value) {
		return (float) round((double) value, DEFAULT_DECIMALS);
	}

	/** The value kept within [min, max]. */
	public static double clamp(double value, double min, double max) {
		return Math.max(min, Math.min(max, value));
	}

	/** The value kept within [min, max]. */
	public static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}

	/** Reads a number, with a point or a comma as its decimal sign. */
	public static double parseDouble(String text) {
		if (text == null)
			throw new NumberFormatException("null");
		return Double.parseDouble(text.trim().replace(',', '.'));
	}

	// ---- conversions

	/**
	 * The value as a {@code type}: itself when it is one; otherwise null, or a ClassCastException when
	 * {@code strict} is set.
	 */
	public static <T> T cast(Object value, Class<T> type, boolean strict) {
		if (type.isInstance(value))
			return type.cast(value);
		if (strict && value != null)
			throw new ClassCastException(value.getClass().getName() + " -> " + type.getName());
		return null;
	}

	/**
	 * The value converted to {@code type}: itself when it is one; a String by its text; a number, Boolean or enum
	 * read from the value's text. A value that cannot be converted gives null, or an IllegalArgumentException
	 * when {@code strict} is set.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T> T convert(Object value, Class<T> type, boolean strict) {
		if (value == null || type.isInstance(value))
			return (T) value;
		String text = value.toString().trim();
		try {
			if (type == String.class)
				return (T) value.toString();
			if (type == Integer.class)
				return (T) Integer.valueOf(text);
			if (type == Long.class)
				return (T) Long.valueOf(text);
			if (type == Double.class)
				return (T) Double.valueOf(parseDouble(text));
			if (type == Float.class)
				return (T) Float.valueOf((float) parseDouble(text));
			if (type == Boolean.class)
				return (T) Boolean.valueOf(text);
			if (type.isEnum())
				return (T) Enum.valueOf((Class<? extends Enum>) type, text);
		} catch (IllegalArgumentException e) {
			if (strict)
				throw e;
			return null;
		}
		if (strict)
			throw new IllegalArgumentException(value + " -> " + type.getName());
		return null;
	}

	/** The constant of {@code type} named {@code name} (ignoring case), or {@code defaultValue} when there is none. */
	public static <E extends Enum<E>> E parseEnum(Class<E> type, String name, E defaultValue) {
		if (name != null)
			for (E constant : type.getEnumConstants())
				if (constant.name().equalsIgnoreCase(name.trim()))
					return constant;
		return defaultValue;
	}

	/**
	 * A point from a value: a point or 3D tuple, an array of three numbers, or a text of three numbers separated by
	 * spaces, commas or semicolons. Anything else gives null.
	 */
	public static Point33 toPoint(Object value) {
		if (value instanceof Point33)
			return (Point33) value;
		if (value instanceof Tuple3f) {
			Tuple3f t = (Tuple3f) value;
			return new Point33(t.x, t.y, t.z);
		}
		if (value instanceof Tuple3d) {
			Tuple3d t = (Tuple3d) value;
			return new Point33((float) t.x, (float) t.y, (float) t.z);
		}
		if (value != null && value.getClass().isArray() && Array.getLength(value) == 3
				&& Array.get(value, 0) instanceof Number) {
			return new Point33(((Number) Array.get(value, 0)).floatValue(), ((Number) Array.get(value, 1)).floatValue(),
					((Number) Array.get(value, 2)).floatValue());
		}
		if (value instanceof String) {
			String[] parts = ((String) value).trim().split("[\\s;,]+");
			if (parts.length == 3) {
				try {
					return new Point33(Float.parseFloat(parts[0]), Float.parseFloat(parts[1]), Float.parseFloat(parts[2]));
				} catch (NumberFormatException e) {
					return null;
				}
			}
		}
		return null;
	}

	// ---- collections

	/** A new, modifiable list of the elements. */
	@SafeVarargs
	public static <T> List<T> asList(T... elements) {
		return new ArrayList<>(Arrays.asList(elements));
	}

	/** The first element (in iteration order), or null when there is none. */
	public static <T> T getFirst(Collection<T> collection) {
		if (isEmpty(collection))
			return null;
		Iterator<T> iterator = collection.iterator();
		return iterator.next();
	}

	/** The results of {@code mapper} for the elements, without the null ones. */
	public static <T, R> List<R> mapNonNull(Iterable<T> elements, Function<? super T, ? extends R> mapper) {
		List<R> result = new ArrayList<>();
		if (elements != null)
			for (T element : elements) {
				R mapped = mapper.apply(element);
				if (mapped != null)
					result.add(mapped);
			}
		return result;
	}

	/**
	 * The results of {@code mapper} for the elements, without the null ones, in the order of the elements;
	 * with {@code parallel} the elements are mapped on several threads.
	 */
	public static <T, R> List<R> mapNonNull(Iterable<T> elements, Function<? super T, ? extends R> mapper,
			boolean parallel) {
		if (!parallel || elements == null)
			return mapNonNull(elements, mapper);
		return StreamSupport.stream(elements.spliterator(), true).<R>map(mapper)
				.filter(Objects::nonNull).collect(Collectors.toList());
	}

	/** {@code mapper} applied to the value, or {@code defaultValue} when the value (or the result) is null. */
	public static <T, R> R mapOrDefault(T value, Function<? super T, ? extends R> mapper, R defaultValue) {
		if (value == null)
			return defaultValue;
		R result = mapper.apply(value);
		return result != null ? result : defaultValue;
	}

	/** The elements of {@code first} followed by those of {@code second} that are not among them. */
	public static <T> T[] merge(T[] first, T[] second) {
		Set<T> merged = new LinkedHashSet<>(Arrays.asList(first));
		merged.addAll(Arrays.asList(second));
		return merged.toArray(Arrays.copyOf(second, 0));
	}

	/**
	 * {@code value} when it is a {@code type}; for a component that is not, its nearest enclosing component that is
	 * one. Null when there is none.
	 */
	public static <T> T findOfType(Object value, Class<T> type) {
		if (type.isInstance(value))
			return type.cast(value);
		if (value instanceof Component) {
			for (Container parent = ((Component) value).getParent(); parent != null; parent = parent.getParent())
				if (type.isInstance(parent))
					return type.cast(parent);
		}
		return null;
	}

	/** The object that the work of {@code owner} for {@code session} is synchronized on: the session when there is one. */
	public static Object lockFor(Object session, Object owner) {
		return session != null ? session : owner;
	}

	/** A consumer that runs {@code action} and rethrows its IOException as an UncheckedIOException. */
	public static <T> Consumer<T> wrap(ThrowingConsumer<T> action) {
		return value -> {
			try {
				action.accept(value);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		};
	}

	// ---- folders

	/**
	 * Makes the folder {@code name} in {@code parent} (and {@code parent} itself), emptied first when
	 * {@code clean} is set.
	 *
	 * @return the folder, or null when it cannot be made
	 */
	public static Path prepareDirectory(Path parent, String name, boolean clean) {
		Path folder = isEmpty(name) ? parent : parent.resolve(name);
		try {
			if (clean && Files.isDirectory(folder))
				AppPaths.cleanDirectory(folder, false);
			Files.createDirectories(folder);
			return folder;
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return null;
		}
	}
}
