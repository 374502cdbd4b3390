package unnamed;

import java.awt.Color;
import java.math.BigInteger;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Conversions of loosely typed values (property values, raw record fields) to text, numbers and dates.
 */
public final class ValueUtils {

	private ValueUtils() {
	}

	/** A colour as "#RRGGBB", or "#RRGGBBAA" when it is not opaque. */
	public static String colorToText(Color color) {
		String text = String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
		return color.getAlpha() == 255 ? text : text + String.format("%02X", color.getAlpha());
	}

	/** Whether the number is of a whole-number type. */
	public static boolean isIntegral(Number number) {
		return number instanceof Integer || number instanceof Long || number instanceof Short
				|| number instanceof Byte || number instanceof BigInteger
				|| number instanceof AtomicInteger || number instanceof AtomicLong;
	}

	/** The value as text; null gives the empty text. */
	public static String asString(Object value) {
		return value == null ? "" : value.toString();
	}

	/**
	 * The value as a date: a Date, a Calendar, a number of milliseconds since 1970 or an ISO-8601 instant text.
	 *
	 * @return the date, or null when the value is none of these
	 */
	public static Date toDate(Object value) {
		if (value instanceof Date) {
			return (Date) value;
		}
		if (value instanceof Calendar) {
			return ((Calendar) value).getTime();
		}
		if (value instanceof Number) {
			return new Date(((Number) value).longValue());
		}
		if (value instanceof String) {
			try {
				return Date.from(Instant.parse(((String) value).trim()));
			} catch (DateTimeParseException e) {
				return null;
			}
		}
		return null;
	}

	/** The value as a short: a number, or a text holding one; anything else gives {@code defaultValue}. */
	public static Short getOrDefault(Object value, short defaultValue) {
		if (value instanceof Number) {
			return ((Number) value).shortValue();
		}
		if (value instanceof String) {
			try {
				return Short.valueOf(((String) value).trim());
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		}
		return defaultValue;
	}
}
