package unnamed;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A map of named properties (settings, parameters, the data of a node...) that keeps its entries in
 * the order they were first put, so they can also be read by position. Values are of any kind; the
 * typed getters also read a value given as text (as settings files give them).
 * <p>
 * The class also holds a global flag, up (active) unless some code lowers it; code that asks for it
 * goes its ordinary way while it is up.
 */
public class PropertyMap {

	private static volatile boolean active = true;

	/** The entries, in the order they were first put. */
	final Map<Object, Object> map = new LinkedHashMap<>();

	/** The second values of the pairs put with {@link #putPair}. */
	private final Map<Object, Object> seconds = new LinkedHashMap<>();

	/** An empty map. */
	public PropertyMap() {
	}

	/** A copy of {@code other} (the values themselves are shared); empty when it is null. */
	public PropertyMap(PropertyMap other) {
		if (other != null) {
			map.putAll(other.map);
			seconds.putAll(other.seconds);
		}
	}

	/** Whether the global flag is up. */
	public static boolean isActive() {
		return active;
	}

	/** Whether the global flag is down. */
	public static boolean isInactive() {
		return !active;
	}

	/** Raises (true) or lowers (false) the global flag. */
	public static void setActive(boolean value) {
		active = value;
	}

	/** Sets the value of {@code key}; returns the value it had, or null. */
	public Object put(Object key, Object value) {
		return map.put(key, value);
	}

	/** Sets the measured value of {@code key} (same as {@link #put}). */
	public void putMeasurement(String key, double value) {
		put(key, value);
	}

	/** Sets the value of {@code key} to {@code first}, and its second value ({@link #getSecond}) to {@code second}. */
	public void putPair(Object key, Object first, Object second) {
		map.put(key, first);
		seconds.put(key, second);
	}

	/** The second value of {@code key} (see {@link #putPair}), or null. */
	public Object getSecond(Object key) {
		return seconds.get(key);
	}

	/** Same as {@link #put}. */
	public void set(Object key, Object value) {
		put(key, value);
	}

	/** Adds {@code key} without a value, unless the map has it. */
	public void addKey(String key) {
		map.putIfAbsent(key, null);
	}

	/** Puts every entry of {@code other} (replacing values of the same keys). */
	public void putAll(PropertyMap other) {
		map.putAll(other.map);
	}

	/** Same as {@link #putAll}. */
	public void addAll(PropertyMap other) {
		putAll(other);
	}

	/**
	 * Puts every entry of {@code other}; where both maps hold a property map under a key, the two are
	 * merged in the same way instead of one replacing the other.
	 */
	public void merge(PropertyMap other) {
		for (Map.Entry<Object, Object> entry : other.map.entrySet()) {
			Object mine = map.get(entry.getKey());
			if (mine instanceof PropertyMap inner && entry.getValue() instanceof PropertyMap theirs)
				inner.merge(theirs);
			else
				map.put(entry.getKey(), entry.getValue());
		}
	}

	/** Puts every property collected in {@code properties} (replacing values of the same names). */
	public void mergeFrom(ImageLoadListener properties) {
		for (Map.Entry<String, Object> entry : properties.entries())
			map.put(entry.getKey(), entry.getValue());
	}

	/**
	 * Reads settings text (lines of key and value, as in a settings file, see {@link NumberParser}) into
	 * this map.
	 */
	public void load(String text) {
		try {
			NumberParser.read(new StringReader(text), this);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * The value of {@code key}, or null; it is given as the type the caller takes it as (a wrong type
	 * fails there with a ClassCastException).
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(Object key) {
		return (T) map.get(key);
	}

	/** Same as {@link #get}, as an object. */
	public Object b(Object key) {
		return map.get(key);
	}

	/** Same as {@link #get}, as an object. */
	public Object getProperty(Object key) {
		return map.get(key);
	}

	/** Same as {@link #get}, as an object. */
	public Object valueOf(Object key) {
		return map.get(key);
	}

	/** The value of {@code key} if it is a {@code type}, else null. */
	public <T> T getValue(Object key, Class<T> type) {
		Object value = map.get(key);
		return type.isInstance(value) ? type.cast(value) : null;
	}

	/** The value of {@code key} if it is a {@code type}, else {@code defaultValue}. */
	public <T> T getAs(Object key, Class<T> type, T defaultValue) {
		T value = getValue(key, type);
		return value == null ? defaultValue : value;
	}

	/** The list that is the value of {@code key}, of {@code type} items; an empty one is put there when it has none. */
	@SuppressWarnings("unchecked")
	public <T> List<T> getList(Object key, Class<T> type) {
		Object value = map.get(key);
		if (!(value instanceof List)) {
			value = new ArrayList<T>();
			map.put(key, value);
		}
		return (List<T>) value;
	}

	public boolean containsKey(Object key) {
		return map.containsKey(key);
	}

	/** Same as {@link #containsKey}. */
	public boolean has(Object key) {
		return containsKey(key);
	}

	/** Same as {@link #containsKey}. */
	public boolean hasProperty(Object key) {
		return containsKey(key);
	}

	/** The value of {@code key} as text, or {@code defaultValue} when it has none. */
	public String getString(Object key, String defaultValue) {
		Object value = map.get(key);
		return value == null ? defaultValue : value.toString();
	}

	/** The value of {@code key} as text, or null. */
	public String getText(Object key) {
		return getString(key, null);
	}

	/** The value of {@code key} as a flag (a Boolean, or a text such as true or 1), else {@code defaultValue}. */
	public boolean getBoolean(Object key, boolean defaultValue) {
		Boolean flag = NumberParser.parseBoolean(map.get(key));
		return flag == null ? defaultValue : flag;
	}

	/** The value of {@code key} as a number (a Number, or a text of one), else {@code defaultValue}. */
	public double getDouble(Object key, double defaultValue) {
		Object value = map.get(key);
		if (value instanceof Number number)
			return number.doubleValue();
		return value instanceof String text ? NumberParser.parse(text, defaultValue) : defaultValue;
	}

	/** As {@link #getDouble}, in single precision. */
	public float getFloat(Object key, float defaultValue) {
		return (float) getDouble(key, defaultValue);
	}

	/** As {@link #getDouble}, rounded to an integer. */
	public int getInt(Object key, int defaultValue) {
		Object value = map.get(key);
		if (value instanceof Number number)
			return number.intValue();
		return value instanceof String text && NumberParser.isNumeric(text) ? NumberParser.parseInteger(text) : defaultValue;
	}

	/** Same as {@link #getString}. */
	public String getOrDefault(Object key, String defaultValue) {
		return getString(key, defaultValue);
	}

	/** Same as {@link #getBoolean}. */
	public boolean getOrDefault(Object key, boolean defaultValue) {
		return getBoolean(key, defaultValue);
	}

	/** Same as {@link #getDouble}. */
	public double getOrDefault(Object key, double defaultValue) {
		return getDouble(key, defaultValue);
	}

	/** Same as {@link #getFloat}. */
	public float getOrDefault(Object key, float defaultValue) {
		return getFloat(key, defaultValue);
	}

	/** Same as {@link #getInt}. */
	public int getOrDefault(Object key, int defaultValue) {
		return getInt(key, defaultValue);
	}

	/** The key at {@code index} in the order of the entries. */
	public Object getKey(int index) {
		return new ArrayList<>(map.keySet()).get(index);
	}

	/** Same as {@link #getKey}. */
	public Object keyAt(int index) {
		return getKey(index);
	}

	/** The keys, in order (a view). */
	public Set<Object> keys() {
		return map.keySet();
	}

	/** The entries, in order (a view). */
	public Set<Map.Entry<Object, Object>> entrySet() {
		return map.entrySet();
	}

	/** Same as {@link #entrySet}. */
	public Set<Map.Entry<Object, Object>> entries() {
		return entrySet();
	}

	/** The values, in order. */
	public Object[] toArray() {
		return map.values().toArray();
	}

	/** The entries as text (keys and values by {@link String#valueOf}), in order. */
	public Map<String, String> toMap() {
		Map<String, String> result = new LinkedHashMap<>();
		map.forEach((key, value) -> result.put(String.valueOf(key), String.valueOf(value)));
		return result;
	}

	public int size() {
		return map.size();
	}

	public void clear() {
		map.clear();
		seconds.clear();
	}
}
