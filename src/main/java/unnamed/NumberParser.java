package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads numbers and flags from text (a decimal comma is read as a point), key/value settings files
 * into a {@link PropertyMap}, and writes text children of XML elements.
 * <p>
 * A settings file has one entry a line: a key, then {@code =} or {@code :} (or blanks), then the value.
 * Blank lines and lines starting with {@code #} or {@code !} are skipped. Values are kept as text.
 */
public final class NumberParser {

	private NumberParser() {
	}

	/**
	 * The number in {@code text}.
	 *
	 * @throws NumberFormatException when the text is no number
	 */
	public static Number parse(String text) {
		if (text == null)
			throw new NumberFormatException("no number: null");
		return Double.valueOf(normalize(text));
	}

	/** The number in {@code text}, or {@code defaultValue} when there is none. */
	public static double parse(String text, double defaultValue) {
		return isNumeric(text) ? parse(text).doubleValue() : defaultValue;
	}

	/** The number in {@code text}, or {@code defaultValue} when there is none. */
	public static Double parseOrDefault(String text, Double defaultValue) {
		return isNumeric(text) ? Double.valueOf(parse(text).doubleValue()) : defaultValue;
	}

	/** The number in {@code text}, 0 when there is none. */
	public static Number parseNumber(String text) {
		return parse(text, 0d);
	}

	/** The decimal number in {@code text} (see {@link #parse(String)}). */
	public static Double parseDecimal(String text) {
		return parse(text).doubleValue();
	}

	/** The number in {@code text}, rounded to an integer (see {@link #parse(String)}). */
	public static Integer parseInteger(String text) {
		return (int) Math.round(parse(text).doubleValue());
	}

	/** The integer in {@code text}, or {@code defaultValue} when the text is no integer. */
	public static Integer parseInt(String text, Integer defaultValue) {
		try {
			return Integer.valueOf(text == null ? "" : text.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * The number in {@code text}, which must lie between {@code min} and {@code max} (both included).
	 *
	 * @throws NumberFormatException when the text is no number
	 * @throws IllegalArgumentException when the number is outside the range
	 */
	public static Number parseInRange(String text, double min, double max) {
		Number number = parse(text);
		if (number.doubleValue() < min || number.doubleValue() > max)
			throw new IllegalArgumentException(number + " is not between " + min + " and " + max);
		return number;
	}

	/** Whether {@code text} holds a number. */
	public static boolean isNumeric(String text) {
		if (text == null || text.isBlank())
			return false;
		try {
			Double.parseDouble(normalize(text));
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * The flag {@code value} stands for: a Boolean as it is; the text true, yes, on or 1 (any case)
	 * as true; false, no, off or 0 as false; else null.
	 */
	public static Boolean parseBoolean(Object value) {
		if (value instanceof Boolean b)
			return b;
		if (value == null)
			return null;
		switch (value.toString().trim().toLowerCase(Locale.ROOT)) {
		case "true", "yes", "on", "1":
			return Boolean.TRUE;
		case "false", "no", "off", "0":
			return Boolean.FALSE;
		default:
			return null;
		}
	}

	/**
	 * Reads the settings file into {@code map} (an entry read replaces one of the same key).
	 *
	 * @throws IOException when the file cannot be read
	 */
	public static void load(File file, PropertyMap map) throws IOException {
		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			read(reader, map);
		}
	}

	/**
	 * Reads the settings file into {@code map}.
	 *
	 * @return the path of the file read, or null when it could not be read (the error is logged)
	 */
	public static String loadFile(File file, PropertyMap map) {
		try {
			load(file, map);
			return file.getAbsolutePath();
		} catch (IOException e) {
			Log.logger.error("cannot read " + file + ": " + e.getMessage());
			return null;
		}
	}

	/**
	 * Reads settings from {@code in}, when there is a stream, into {@code map}.
	 *
	 * @param name what the stream is read from, for the error message
	 * @throws UncheckedIOException when the stream cannot be read
	 */
	public static void loadStream(InputStream in, PropertyMap map, String name) {
		if (in == null)
			return;
		try {
			read(new InputStreamReader(in, StandardCharsets.UTF_8), map);
		} catch (IOException e) {
			throw new UncheckedIOException("cannot read " + name, e);
		}
	}

	/** Adds {@code <name>value</name>} to {@code parent}; nothing when there is no value. */
	public static void addChild(Document document, Element parent, String name, Object value) {
		if (value == null)
			return;
		Element child = document.createElement(name);
		child.setTextContent(String.valueOf(value));
		parent.appendChild(child);
	}

	/** Reads settings lines from {@code source} into {@code map}. */
	static void read(Reader source, PropertyMap map) throws IOException {
		BufferedReader reader = new BufferedReader(source);
		String line;
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#") || line.startsWith("!"))
				continue;
			int end = 0;
			while (end < line.length() && "=:".indexOf(line.charAt(end)) < 0 && !Character.isWhitespace(line.charAt(end)))
				end++;
			String key = line.substring(0, end);
			String rest = line.substring(end).trim();
			if (!rest.isEmpty() && "=:".indexOf(rest.charAt(0)) >= 0)
				rest = rest.substring(1).trim();
			map.put(key, rest);
		}
	}

	private static String normalize(String text) {
		String s = text.trim();
		if (s.indexOf(',') >= 0 && s.indexOf('.') < 0)
			s = s.replace(',', '.');
		return s;
	}
}
